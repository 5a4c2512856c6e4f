/*
 * Lazily creates one shared store over the "tts_texts" preferences, the same file TtsFileRegistry
 * writes paths into, with an empty key list.
 */
package app.workout.speech;

import android.content.Context;

import chime.prefs.IntPrefStore;

import java.util.ArrayList;

public final class TtsTextCache extends IntPrefStore {

    public static TtsTextCache instance;

    public static TtsTextCache getInstance(Context context) {
        // Only the first call's context is used; later calls return the same instance.
        if (TtsTextCache.instance == null) {
            String[] dummy = new String[]{};
            TtsTextCache instance = new TtsTextCache();
            instance.keys = dummy;
            new ArrayList<>();
            instance.prefs = context.getApplicationContext().getSharedPreferences("tts_texts", Context.MODE_PRIVATE);
            TtsTextCache.instance = instance;
        }
        return TtsTextCache.instance;
    }
}
