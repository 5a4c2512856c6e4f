package app.settings;

import android.content.Context;

import app.alarm.AlarmSettings;
import app.sound.StreamTypes;

/**
 * The stream the app's own volume plays on: the notification stream when the alternate-stream
 * setting ("bm") is on, else the alarm stream. The live speech service speaks on it and the main
 * screen's volume keys adjust it.
 */
public final class ChimeSettings {
    public static int getStreamType(Context context) {
        return AlarmSettings.useAlternateStream(context)
                ? StreamTypes.STREAM_TYPE_PERCENTAGE_NOTIFICATION.value
                : StreamTypes.STREAM_TYPE_PERCENTAGE.value;
    }
}
