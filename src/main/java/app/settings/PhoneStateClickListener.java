/*
 * Handles a click on the phone-state entry: with READ_PHONE_STATE granted it opens the app's
 * settings, otherwise it asks for the permission through the fragment's permissionRequestLauncher.
 */
package app.settings;

import android.Manifest;
import android.content.pm.PackageManager;

import app.util.AppUtils;

import com.drabedex.preference.PreferenceClickListener;

import permission.PermissionHelper;

public final class PhoneStateClickListener implements PreferenceClickListener
{
    public final SettingsFragment fragment;

    public PhoneStateClickListener(SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick()
    {
        // The check runs at click time, so a grant or revocation made since the screen was drawn
        // still picks the right branch.
        int result = PermissionHelper.checkPermission(fragment.requireContext(), Manifest.permission.READ_PHONE_STATE);
        if (result == PackageManager.PERMISSION_GRANTED)
            AppUtils.openAppSettings(fragment.requireActivity());
        else
            fragment.permissionRequestLauncher.launch(Manifest.permission.READ_PHONE_STATE);
        return true;
    }
}
