/*
 * Sets the task's cancelled flag when its progress dialog is cancelled; the task's background
 * loops poll this flag and stop.
 */
package app.speech.task;

import android.content.DialogInterface;

public final class ProgressCancelListener implements DialogInterface.OnCancelListener {

    public final ProgressTask task;
    public ProgressCancelListener(ProgressTask task) { this.task = task; }

    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancelled = true;
    }
}
