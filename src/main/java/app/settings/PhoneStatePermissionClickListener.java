/*
 * Dialog button listener that asks for READ_PHONE_STATE through the activity result launcher held
 * by the requester's own host.
 */
package app.settings;

import android.content.DialogInterface;

public final class PhoneStatePermissionClickListener implements DialogInterface.OnClickListener
{
    public final PhoneStatePermissionRequester host;

    public PhoneStatePermissionClickListener(PhoneStatePermissionRequester host)
    {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        this.host.host.activityResultLauncher.launch("android.permission.READ_PHONE_STATE");
    }
}
