/*
 * Downloads a text file over HTTP in the background and passes it to a callback once the task
 * finishes. A progress dialog is shown only when the request has a title. downloadText does the
 * fetch and turns each failure into a TaskException. doInBackground treats any normal return as
 * success. onPostExecute dismisses the dialog, drops the context and calls onSuccess or onFailure.
 */
package app.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class TextDownloadTask extends BaseTask
{

    private final TaskCallback callback;

    public TextDownloadTask(final UpdateRequest request, final TaskCallback callback, final Context context) {
        super(request, context);
        this.callback = callback;
    }

    /**
     * Static and free of task state, so it can be called on its own; the connection is
     * disconnected whether or not the read succeeds.
     */
    public static String downloadText(final String aURL) throws TaskException {
        URL               url;
        try {
            url = new URL(aURL);
        }
        catch (MalformedURLException e) {
            throw new TaskException("Malformed url", e);
        }
        final StringBuilder buffer = new StringBuilder();
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection)url.openConnection();
        }
        catch (IOException e) {
            throw new TaskException("Failed to establish connection: IOException.", e);
        }
        try {
            final BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
            // Decodes with the charset named "Unicode" and joins lines with no separator, so real
            // line breaks in the file are lost.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "Unicode"));
            String str;
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
            }
        }
        catch (IOException e) {
            throw new TaskException("Failed to download file: IOException.", e);
        }
        catch (Exception e) {
            throw new TaskException("Failed to download file: other exception.", e);
        }
        finally {
            conn.disconnect();
        }

        String text = buffer.toString();
        // Two-character escapes restore the layout: the text a\nb, written with a backslash and an
        // n, becomes a, a newline, then b; \t becomes a tab the same way.
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("\\n", "\n");
            text = text.replace("\\t", "\t");
        }

        return text;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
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
            this.result = downloadText(this.owner.url);
            // Reached only if downloadText returned, so an empty body still counts as success.
            this.success = true;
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
        // Exactly one of the two callback methods runs for each finished task.
        if (this.success) {
            this.callback.onSuccess(this.result);
        }
        else {
            this.callback.onFailure();
        }
    }
}
