/*
 * Runnable that creates and shows the manager's single pending dialog once the host is resumed. It
 * instantiates the stored class reflectively, attaches the stored arguments, and shows the result
 * under the stored key. pendingDialog is cleared only after showDialog returns.
 */
package app.dialog2;

import androidx.fragment.app.DialogFragment;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

public final class ShowPendingDialog implements Runnable
{
    public final DialogManagerImpl dialogManager;

    public ShowPendingDialog(final DialogManagerImpl dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public final void run() {
        final DialogManagerImpl dialogManager = this.dialogManager;
        if (dialogManager.host.isResumed()) {
            try {
                if (dialogManager.pendingDialog != null) {
                    DialogFragment dialog = null;
                    try {
                        // newInstance needs an accessible no-argument constructor; if it fails,
                        // the error is printed, dialog stays null, and pendingDialog is left in
                        // place.
                        dialog = dialogManager.pendingDialog.dialogClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (dialog != null) {
                        // Null arguments are not passed on, so the fragment keeps whatever
                        // arguments it had from construction.
                        if (dialogManager.pendingDialog.arguments != null) {
                            dialog.setArguments(dialogManager.pendingDialog.arguments);
                        }
                        dialogManager.showDialog(dialogManager.pendingDialog.dialogKey, dialog);
                        dialogManager.pendingDialog = null;
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
}
