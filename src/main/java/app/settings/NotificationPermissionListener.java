/*
 * Handles a click on a notification row. On Android 13 (TIRAMISU) and later it requests
 * POST_NOTIFICATIONS through the owner's launcher; older versions lack that runtime permission, so
 * it calls AppUtils.openAppSettings instead.
 */
package app.settings;

import android.Manifest;
import android.os.Build;

import app.util.AppUtils;
import com.drabedex.preference.PreferenceClickListener;

public final class NotificationPermissionListener implements PreferenceClickListener {

 public final SettingsFragment owner;

 public NotificationPermissionListener(SettingsFragment owner) {
  this.owner = owner;
 }

 @Override
 public boolean onPreferenceClick() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
   owner.phoneStatePermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
  } else {
   AppUtils.openAppSettings(owner.getContext());
  }
  return true;
 }
}
