/*
 * Handles a click on a LegacyDialog's positive button by setting the owner's result to -1,
 * dismissing its dialog and then passing that dialog to the owner's onDismiss.
 */
package app.dialog;

import android.view.View;

public final class PositiveButtonListener implements View.OnClickListener
{
    public final LegacyDialog owner;
    
    public PositiveButtonListener(final LegacyDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        this.owner.result = -1;
        // A failing dismiss is only logged, so onDismiss still runs and sees the result.
        try {
            this.owner.dialog.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.owner.onDismiss(this.owner.dialog);
    }
}
