package preference.adapters;

import android.content.DialogInterface;

/**
 * A generic listener for dismissing a dialog.
 * This implementation is used to close a dialog when a button is clicked without performing
 * any other action.
 */
public final class DismissListener implements DialogInterface.OnClickListener
{
    /**
     * This method is called when a button in the dialog is clicked.
     * It simply dismisses the dialog.
     *
     * @param dialogInterface The dialog that received the click.
     * @param i               The ID of the button that was clicked.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Records no result and only closes, so it suits a close or cancel button.
        dialogInterface.dismiss();
    }
}
