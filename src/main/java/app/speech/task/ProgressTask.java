/*
 * Base AsyncTask that shows a horizontal, cancellable progress dialog while a subclass works in
 * the background. onPreExecute builds the dialog from getDialogMessage and getMaxProgress,
 * onProgressUpdate moves it to the first published value, and dismissProgressDialog closes it;
 * subclasses call that from their onPostExecute. Cancelling either the dialog or the task sets the
 * volatile cancelled flag, which subclasses poll in their loops.
 */
package app.speech.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public abstract class ProgressTask extends AsyncTask<Void, Integer, Void> {

    /**
     * When set, isActivityAlive returns false for every task, which ends their background loops.
     */
    public static volatile boolean globalDisable;

    public ProgressDialog                   progressDialog;
    public WeakReference<FragmentActivity>  activityRef;
    public volatile boolean                 cancelled  = false;
    /**
     * When false, no dialog is built, and progress updates and dismissal do nothing.
     */
    public boolean                          showDialog = true;

    public abstract int    getMaxProgress();
    public abstract String getDialogMessage();
    public abstract String getTaskName();

    public final boolean isActivityAlive() {
        // False when the reference is missing or cleared, or when the activity is finishing or
        // destroyed.
        return !globalDisable && activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing() && !activityRef.get().isDestroyed();
    }

    public void dismissProgressDialog(Void result) {
        super.onPostExecute(result);
        if (!showDialog) return;
        try {
            // Exceptions from dismiss are only logged.
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        this.cancelled = true;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (!showDialog) return;
        getTaskName();
        progressDialog = new ProgressDialog(activityRef.get());
        progressDialog.setMessage(getDialogMessage());
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(getMaxProgress());
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.show();
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (!showDialog) return;
        int value = values[0];
        progressDialog.setProgress(value);
    }
}
