/*
 * Dialog click listener whose onClick does nothing, for buttons that need a listener but no
 * action.
 */
package app.settings;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {}
}
