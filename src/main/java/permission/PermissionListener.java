package permission;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

/**
 * Told by PermissionHelper when the system asks for an explanation before the permission request.
 */
public interface PermissionListener {
    void onShowRationale(RequestPermissionData requestPermissionData);
}
