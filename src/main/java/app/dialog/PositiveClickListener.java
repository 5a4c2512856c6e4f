/*
 * Positive button handler for CustomDialog: stores BUTTON_POSITIVE in the owner's result,
 * dismisses its Dialog while printing any exception, then calls onDismiss directly so the outcome
 * is reported even if dismissal throws.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;

public final class PositiveClickListener implements View.OnClickListener
{
    public final CustomDialog owner;

    public PositiveClickListener(CustomDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.result = DialogInterface.BUTTON_POSITIVE;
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
