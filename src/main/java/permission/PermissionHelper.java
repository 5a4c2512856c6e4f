package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.dialogs.TitleMessageDialog;
import com.drabedex.utils.system.android.permission.RequestPermissionData;
import resources.StringIds;
import util.ResourceStrings;

/**
 * Runtime permission requests of one fragment. The system answer goes to the fragment's
 * onRequestPermissionsResult under the request code of the RequestPermissionData.
 */
public final class PermissionHelper {
    public final Fragment fragment;
    public final PermissionListener listener;

    public PermissionHelper(Fragment fragment, PermissionListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1) for the permission.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * True when the permission is granted. Otherwise the listener shows its explanation when the
     * system asks for one, or the permission is requested at once, and false is returned.
     */
    public final boolean checkPermission(RequestPermissionData requestPermissionData) {
        if (checkPermission(fragment.requireContext(), requestPermissionData.permissionName) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (fragment.shouldShowRequestPermissionRationale(requestPermissionData.permissionName)) {
            listener.onShowRationale(requestPermissionData);
        } else {
            requestPermission(requestPermissionData);
        }
        return false;
    }

    public final void requestPermission(RequestPermissionData requestPermissionData) {
        fragment.requestPermissions(new String[]{requestPermissionData.permissionName}, requestPermissionData.requestCode);
    }

    /**
     * A refused permission the system will no longer ask for: dialog "al" offers the app's
     * settings screen, where it can still be granted.
     */
    public static void onPermissionDenied(Activity activity) {
        TitleMessageDialog dialog = TitleMessageDialog.newInstance("", ResourceStrings.getString(activity, StringIds.permission_denied_open_settings));
        dialog.positiveText = ResourceStrings.getString(activity, StringIds.cx_button_grant);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "al");
    }
}
