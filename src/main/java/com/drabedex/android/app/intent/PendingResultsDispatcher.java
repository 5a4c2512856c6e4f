/*
 * Runnable, posted by IntentManager, that replays the stored results to the current listeners.
 */
package com.drabedex.android.app.intent;

import java.util.ArrayList;

public final class PendingResultsDispatcher implements Runnable {

    public final IntentManager manager;

    public PendingResultsDispatcher(IntentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The state is checked again because it may have changed between posting and running.
        if (manager.lifecycle.state.isActive())
        {
            synchronized (manager)
            {
                // Loops over a copy because handled results are removed from the live list.
                // Unhandled results stay for the next activation.
                for (IntentManager.PendingResult pendingResult : new ArrayList<>(manager.pendingResults))
                {
                    boolean dispatched = manager.dispatchActivityResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
                    if (dispatched) {
                        manager.pendingResults.remove(pendingResult);
                    }
                }
            }
        }
    }
}
