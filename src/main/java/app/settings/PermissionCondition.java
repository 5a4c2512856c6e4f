/*
 * Preference click check that builds a request for the storage permission with request code 13 and
 * returns true only when permissionRequester reports the permission as not granted.
 */
package app.settings;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

import permissions.PermissionMessages;

public final class PermissionCondition implements com.drabedex.preference.PreferenceClickListener
{
    public final ChimeEditFragment fragment;

    public PermissionCondition(ChimeEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick()
    {
        return !this.fragment.permissionRequester.checkPermission(new RequestPermissionData(
                PermissionMessages.getStoragePermission(),
                13));
    }
}
