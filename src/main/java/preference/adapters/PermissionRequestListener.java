package preference.adapters;

import android.content.DialogInterface;

import permissions.PermissionMessages;

/**
 * A listener for requesting the permission needed to play files from external storage.
 * This class implements {@link DialogInterface.OnClickListener} to be used with a dialog button.
 * It holds a reference to the {@link RingtoneAdapter} to access the host activity.
 */
public final class PermissionRequestListener implements DialogInterface.OnClickListener
{
    /**
     * Used only to reach the host activity for the permission request.
     */
    public final RingtoneAdapter adapter;

    public PermissionRequestListener(RingtoneAdapter ringtoneAdapter)
    {
        this.adapter = ringtoneAdapter;
    }

    /**
     * This method is called when the dialog button is clicked.
     * It initiates the permission request process.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // The activity's permission result callback receives 7363 as the request code. The result
        // is not handled here.
        this.adapter.activity.requestPermissions(new String[]{PermissionMessages.getStoragePermission()}, 7363);
    }
}
