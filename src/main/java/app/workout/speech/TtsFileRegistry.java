/*
 * Writes the full WAV path for each key into the private "tts_texts" preferences and returns a
 * registry over those preferences, marked initialized.
 */
package app.workout.speech;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.media2.SoundFileManager;
import app.tts.settings.TtsSettingsBase;

public final class TtsFileRegistry extends TtsSettingsBase {

    public static TtsFileRegistry registerFiles(Context context, String[] keys) {
        String[] files = TtsFileNames.toWavFileNames(keys);
        TtsFileRegistry instance = new TtsFileRegistry();
        instance.prefs = context.getApplicationContext().getSharedPreferences("tts_texts", Context.MODE_PRIVATE);
        if (keys.length != files.length) {
            throw new IllegalStateException("Workout stages keys length must be equal to tts files names length.");
        }
        // Each path is the sound directory, a slash and the key's file name, so key "start" gives
        // the directory followed by "/start.wav".
        String dir = SoundFileManager.getSoundDirectory(context) + "/";
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = new StringBuilder(dir)
                .append(files[i])
                .toString();
        }
        SharedPreferences.Editor editor = instance.prefs.edit();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            String path = paths[i];
            // name is the non-empty constant "chime_", so each entry is stored under key +
            // "_chime_", e.g. "start_chime_".
            String name = "chime_";
            if (TextUtils.isEmpty(name)) {
                editor.putString(key, path);
            } else {
                editor.putString(key + "_" + name, path);
            }
        }
        // commit writes synchronously, so the paths are stored before initialized is set and the
        // registry is returned.
        editor.commit();
        instance.initialized = true;
        return instance;
    }
}
