/*
 * Reads a stored sound URI string, or the system default notification URI string when none is
 * stored; getSoundPath throws IllegalStateException until initialized is true.
 */
package chime.prefs;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

public abstract class SoundPathStore {
    public SharedPreferences prefs;
    public boolean initialized;

    public final String getSoundPath(String key) {
        if (!initialized) {
            throw new IllegalStateException("You must initialize object before calling to getSoundPath()");
        } else {
            if (TextUtils.isEmpty("chime_")) {
                return prefs.getString(key, Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            } else {
                // The value is read under the key with "_chime_" appended, so "hour" is looked up
                // as "hour_chime_".
                return prefs.getString(key + "_chime_", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            }
        }
    }
}
