/*
 * Writes int preferences: one method zeroes every key listed in keys in a single apply, the other
 * stores one value, lowering anything above 60000 to 60000 and leaving negatives as they are.
 */
package chime.prefs;

import android.content.SharedPreferences;

public abstract class IntPrefStore {
    public SharedPreferences prefs;
    public String[] keys;

    public final void resetAllToDefault() {
        SharedPreferences.Editor editor = prefs.edit();

        for (String num : keys) {
            editor.putInt(num, 0);
        }

        editor.apply();
    }

    public final void putClampedInt(int val, String prefKey) {
        int value = val;
        SharedPreferences.Editor editor = prefs.edit();
        if (value > 60000L) {
            value = 60000;
        }
        if (value == 0) {
            value = 0;
        }
        editor.putInt(prefKey, value).apply();
    }
}
