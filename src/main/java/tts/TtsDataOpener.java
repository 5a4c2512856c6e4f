package tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

/**
 * Opens the engine's own screen for installing language data.
 */
public final class TtsDataOpener {

    /**
     * An empty engine name leaves the choice of engine to the system. An engine without such a
     * screen is only logged.
     */
    public static void open(String enginePackage, Context context) {
        try {
            Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
            if (!TextUtils.isEmpty(enginePackage)) {
                intent.setPackage(enginePackage);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
