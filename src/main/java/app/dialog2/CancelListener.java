/*
 * Bridges the dialog's dismiss callback to the owning fragment's result listener, passing the
 * dismiss flag and the fragment itself.
 */
package app.dialog2;

import app.dialog.DismissListener;

public final class CancelListener implements DismissListener
{
    public final BaseDialogFragment dialog;

    public CancelListener(final BaseDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResult(final boolean dismiss) {
        // Fails with NullPointerException if resultListener was never set by onAttach.
        this.dialog.resultListener.onDialogButton(dismiss, this.dialog);
    }
}
