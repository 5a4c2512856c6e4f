package permission;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

/**
 * Answer of the permission explanation dialog (tag "m"): ActionHandler hands the button that was
 * pressed and the request it was shown for to the fragment on screen.
 */
public interface PermissionCallback {
    void onPermissionResult(boolean granted, RequestPermissionData requestPermissionData);
}
