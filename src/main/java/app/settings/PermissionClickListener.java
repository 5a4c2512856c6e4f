/*
 * View click listener that asks the fragment's permissionRequester for the permission held in
 * permissionData, but only while the fragment's isAlive() returns true, so a click on a dead
 * fragment does nothing.
 */
package app.settings;

import android.view.View;

import com.drabedex.utils.system.android.permission.RequestPermissionData;

public final class PermissionClickListener implements View.OnClickListener
{
    public final ChimeEditFragment fragment;
    public final RequestPermissionData permissionData;

    public PermissionClickListener(ChimeEditFragment fragment, RequestPermissionData permissionData)
    {
        this.fragment = fragment;
        this.permissionData = permissionData;
    }

    @Override
    public final void onClick(View view)
    {
        ChimeEditFragment fragment = this.fragment;
        if(fragment.isAlive()) fragment.permissionRequester.requestPermission(this.permissionData);
    }
}
