/*
 * Runnable that hands stored dialog results to their registered handlers once the manager's host
 * is resumed. Each pending result is looked up by its dialog key in dialogListeners. Keys without
 * a handler are skipped, and the results stay in pendingResults, because nothing here removes
 * them.
 */
package app.dialog2;

import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

public final class DeliverDialogResults implements Runnable
{
    public final DialogManagerImpl dialogManager;

    public DeliverDialogResults(final DialogManagerImpl dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public final void run() {
        final DialogManagerImpl dialogManager = this.dialogManager;
        // If the host is not resumed, the run does nothing and the results remain queued.
        if (dialogManager.host.isResumed()) {
            try {
                if (!dialogManager.pendingResults.isEmpty()) {
                    for (final DialogManagerImpl.PendingResult pendingResult : dialogManager.pendingResults.values()) {
                        final DialogResultHandler resultHandler = dialogManager.dialogListeners.get(pendingResult.dialogKey);
                        if (resultHandler != null) {
                            resultHandler.onDialogResult(pendingResult.dialogKey, pendingResult.resultValue, pendingResult.resultExtra);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
