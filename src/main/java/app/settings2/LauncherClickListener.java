/*
 * Click handler for the request preference that asks for the storage permission through the
 * fragment's launcher.
 */
package app.settings2;

import permissions.PermissionMessages;

import com.drabedex.preference.PreferenceClickListener;

public final class LauncherClickListener implements PreferenceClickListener {

    public LauncherClickListener(VoiceSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick() {
        fragment.launcher.launch(PermissionMessages.getStoragePermission());
        // Returns false, unlike the storage and mic listeners, which return true.
        return false;
    }

    public final VoiceSettingsFragment fragment;
}
