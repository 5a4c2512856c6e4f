/*
 * Snackbar action that repeats a permission request with the stored request data, so the retry
 * uses the same permission name and request code as the snackbar.
 */
package app.settings2;

import android.view.View;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public final class RetryPermissionClickListener implements View.OnClickListener {
    public RetryPermissionClickListener(VoiceSettingsFragment fragment, RequestPermissionData requestPermissionData) {
        this.fragment = fragment;
        this.permissionData = requestPermissionData;
    }

    @Override
    public final void onClick(View v) {
        // The click is ignored if the fragment is no longer alive.
        if(fragment.isAlive()) {
            fragment.permissionRequester.requestPermission(permissionData);
        }
    }

    public final VoiceSettingsFragment fragment;
    public final RequestPermissionData permissionData;
}
