/*
 * Shared state for the update AsyncTasks: the request, an optional progress dialog, a context, and
 * the success flag and text result that are set in doInBackground and read in onPostExecute.
 */
package app.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class BaseTask extends AsyncTask<Void, Integer, Void>
{

    public final UpdateRequest owner;

    public ProgressDialog progressDialog;
    public Context        context;

    public boolean success;
    public String  result;

    public BaseTask(final UpdateRequest request, final Context context) {
        this.owner   = request;
        this.context = context;
        this.success = false;
    }

}
