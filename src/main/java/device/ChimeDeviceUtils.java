package device;

import android.content.Context;

import app.chime.res.BoolRes;

/**
 * Screen-size questions that decide the orientation of the app's activities.
 */
public final class ChimeDeviceUtils {
    /**
     * True on large (10 inch) tablets, whose resources set is10InchTablet.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(BoolRes.is10InchTablet);
    }

    /**
     * The main screen is held in landscape on large tablets and in portrait elsewhere.
     */
    public static boolean useLandscape(Context context) {
        return isTablet(context);
    }
}
