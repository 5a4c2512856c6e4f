package app.features;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Which subscription group the user already owns, from the group flags PurchaseRecorder stores in
 * the default preferences: "ar" for group one, "as" for group two, "bb" for group three.
 */
public final class FeatureHelper {

    public static boolean isGroupOne(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ar", false);
    }

    public static boolean isGroupTwo(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("as", false);
    }

    public static boolean isGroupThree(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bb", false);
    }
}
