package app.settings;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

import app.permissions.PermissionMessages;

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
        return !this.fragment.permissionRequester.isPermissionGranted(new RequestPermissionData(
                PermissionMessages.getPermissions(),
                13));
    }
}
