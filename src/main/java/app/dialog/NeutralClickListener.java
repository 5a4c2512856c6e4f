/*
 * Neutral button handler for CustomDialog: stores BUTTON_NEUTRAL in the owner's result, dismisses
 * its Dialog while printing any exception, then calls onDismiss directly so the outcome is
 * reported even if dismissal throws.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class NeutralClickListener implements View.OnClickListener
{
    public final CustomDialog owner;

    public NeutralClickListener(CustomDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.result = DialogInterface.BUTTON_NEUTRAL;

        try
        {
            owner.dialog.dismiss();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        owner.onDismiss(owner.dialog);
    }
}
