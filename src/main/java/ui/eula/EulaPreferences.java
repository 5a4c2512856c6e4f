/*
 * Reports whether the "eula.accepted_4" flag is set in the "eula" preferences, defaulting to
 * false.
 */
package ui.eula;

import android.app.Activity;

public abstract class EulaPreferences {
  public static boolean isEulaAccepted(Activity activity) {
    return activity.getSharedPreferences("eula", 0).getBoolean("eula.accepted_4", false);
  }
}
