package app.alarm;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The global chime settings kept in the default preferences: "b" chimes turned off (paused, set by
 * the widget toggle and the turn-off screen), "bx" the time chosen on the turn-off screen (0 for
 * none) and "bm" play percentage-volume chimes on the notification stream instead of the alarm
 * stream.
 */
public final class AlarmSettings {

    public static boolean isPaused(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("b", false);
    }

    public static long getPausedUntil(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("bx", 0L);
    }

    public static boolean useAlternateStream(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bm", false);
    }
}
