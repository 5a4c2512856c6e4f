/*
 * Handles the Boolean result of a permission request for the Fragment held in target.
 */
package app.settings2;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import permission.PermissionHelper;
import permissions.PermissionMessages;

/**
 * Result callback of a fragment's permission request: kind 1 is SettingsFragment's
 * READ_PHONE_STATE request, kind 0 VoiceSettingsFragment's storage permission request.
 */
public final class ResultDispatcher implements
        ActivityResultCallback
{
    public final Object target;
    public final int kind;

    public ResultDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object t) {
        Fragment fragment = (Fragment) target;
        Boolean requestGranted = (Boolean) t;
        // Any kind other than 1 falls back to the storage permission.
        String permission = kind == 1 ? "android.permission.READ_PHONE_STATE" : PermissionMessages.getStoragePermission();
        // A denial goes to PermissionHelper only when the system reports that no rationale should
        // be shown, as after the user declines to be asked again. Denials that still allow a
        // rationale do nothing here.
        if (!requestGranted && !ActivityCompat.shouldShowRequestPermissionRationale(fragment.getActivity(), permission)) {
            PermissionHelper.onPermissionDenied(fragment.getActivity());
        }
    }
}
