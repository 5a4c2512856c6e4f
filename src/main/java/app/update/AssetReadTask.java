/*
 * Reads a text asset in the background and reports the text, or a failure, to a callback once the
 * task finishes. A progress dialog is shown only when the request has a title. The asset is opened
 * through appContext, while context serves only the dialog. The constructor sets neither
 * appContext nor callback, so both must be assigned before the task runs.
 */
package app.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AssetReadTask extends BaseTask
{

    /**
     * onPostExecute calls this without a check, so it must be set before the task finishes.
     */
    public TaskCallback callback;
    public Context      appContext;

    public AssetReadTask(final UpdateRequest request, final Context context) {
        super(request, context);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // A null or empty title means no dialog; onPostExecute then finds progressDialog null and
        // skips the dismiss.
        if (!TextUtils.isEmpty(this.owner.progressTitle)) {
            this.progressDialog = ProgressDialog.show(
                this.context,
                this.owner.progressTitle,
                this.owner.progressMessage
            );
        }
    }

    @Override
    public final Void doInBackground(final Void... params) {
        try {
            // readAsset returns null when the asset cannot be read. In that case success stays
            // false.
            this.result = readAsset(this.owner.url);
            // An empty asset still yields an empty string, so it counts as success.
            this.success = this.result != null;
        }
        catch (final TaskException e) {
        }
        return null;
    }

    @Override
    public final void onPostExecute(final Void result) {
        super.onPostExecute(result);
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        }
        catch (final Exception e) {
            // nothing to do
        }
        this.progressDialog = null;
        this.context        = null;
        if (this.success) {
            this.callback.onSuccess(this.result);
        }
        else {
            this.callback.onFailure();
        }
    }

    /**
     * Opens owner.url as an asset name, decodes it with the charset named "Unicode", and joins the
     * lines with no separator, so "a" and "b" on two lines come back as "ab". I/O errors are
     * printed and give null.
     */
    public final String readAsset(final String file) throws TaskException {
        BufferedReader reader  = null;
        String         content = null;
        try {
            final StringBuilder buf = new StringBuilder();
            final InputStream   in  = this.appContext.getAssets().open(file);
            reader = new BufferedReader(new InputStreamReader(in, "Unicode"));
            String str;
            while ((str = reader.readLine()) != null) {
                buf.append(str);
            }
            content = buf.toString();
        }
        catch (final IOException e1) {
            e1.printStackTrace();
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (final IOException ignored) {}
            }
        }
        return content;
    }
}
