package tts;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Spoken texts by key. A key the map does not hold, or holds empty, takes the text stored under it
 * in prefs.
 */
public abstract class TtsMapBase {
    public HashMap map;
    public SharedPreferences prefs;

    /**
     * One text per key, in key order; "" where neither the map nor prefs have one.
     */
    public final String[] buildTexts(Activity activity, String[] keys) {
        String[] texts = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Object text = map != null ? map.get(keys[i]) : null;
            if (text == null || TextUtils.isEmpty(text.toString())) {
                texts[i] = prefs.getString(keys[i], "");
            } else {
                texts[i] = text.toString();
            }
        }
        return texts;
    }
}
