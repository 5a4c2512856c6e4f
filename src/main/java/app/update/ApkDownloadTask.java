/*
 * Downloads an APK from the request URL into app-private storage on a background thread, then
 * either hands it to the system installer or shows a failure message. doInBackground streams the
 * body to a file and publishes the running byte count. It sets success only when the bytes read
 * match the declared length and the file's signing certificates match this app's. The active flag
 * can be cleared by onCancelled or by the copy loop, and it stops the copy early. The listener
 * must be an ActionHandler: its host activity supplies the FileProvider authority, starts the
 * install and shows the failure dialog.
 */
package app.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import app.dialogs.MessageDialog;
import app.settings3.ActionHandler;
import resources.StringIds;
import util.ResourceStrings;
import app.chime.ui.MainActivityBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public final class ApkDownloadTask extends BaseTask
{

    public final UpdateListener listener;
    /**
     * Cleared by onCancelled, or by the copy loop when it sees cancellation; once it is false,
     * onPostExecute skips the install step.
     */
    public boolean              active;
    /**
     * The declared length from the response header, or -1 when it is unknown, which ends the task
     * without success.
     */
    public int                  totalBytes;
    /**
     * Set before the copy starts, so it names the file even when the download later fails.
     */
    public String               downloadedPath;

    public ApkDownloadTask(
        final UpdateRequest request,
        final UpdateListener listener,
        final MainActivityBase mainActivity
    ) {
        super(request, mainActivity);
        this.listener = listener;
        this.active   = true;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final Void doInBackground(final Void... params) {
        this.success = false;
        InputStream in = null;
        FileOutputStream fos = null;
        try {
            final URL    url          = new URL(this.owner.url);
            // Takes everything after the last slash, so a URL ending in "/files/app.apk" saves to
            // "app.apk" in the files directory.
            final String filename     = this.owner.url.substring(this.owner.url.lastIndexOf('/') + 1);
            final HttpURLConnection c = (HttpURLConnection)url.openConnection();
            c.setRequestMethod("GET");
            c.connect();

            final File dir = this.context.getFilesDir();
            dir.mkdirs();
            final File file = new File(dir, filename);
            this.downloadedPath = file.getAbsolutePath();
            fos = new FileOutputStream(file);
            in  = c.getInputStream();
            this.totalBytes = c.getContentLength();
            // Without a known length the completeness check below cannot be made, so the task
            // gives up here; the finally block still closes both streams.
            if (this.totalBytes < 0) {
                return null;
            }

            final byte[] buffer = new byte[1024];
            int totalRead = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                totalRead += read;
                fos.write(buffer, 0, read);
                // Publishes the cumulative count rather than the chunk size, so progress values
                // only grow.
                this.publishProgress(totalRead);
                // Checked after each chunk is written, so a cancel leaves a partial file;
                // totalRead then falls short of totalBytes and success stays false.
                if (this.isCancelled() || !this.active) {
                    this.active = false;
                    break;
                }
            }
            fos.close();
            in.close();

            // Both checks must pass. With a declared length of 3000, reads of 1024, 1024 and 952
            // reach 3000, and only then are the signatures compared.
            if (totalRead == this.totalBytes && this.isSignedLikeThisApp(file)) {
                this.success = true;
            }
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Compares the certificate set of the downloaded archive with the installed app's set; set
     * equality ignores order and duplicates. Returns false when the archive cannot be parsed,
     * carries no signatures, or this package cannot be looked up.
     */
    private boolean isSignedLikeThisApp(final File apk) {
        final PackageManager pm = this.context.getPackageManager();
        final PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            final PackageInfo own = pm.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null
                && new HashSet<>(Arrays.asList(own.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        }
        catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public final void onProgressUpdate(final Integer... progress) {
        super.onProgressUpdate(progress);
        @SuppressWarnings("unused") final int p = progress[0];
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // Lets the copy loop stop at its next chunk instead of reading the rest of the body.
        this.active = false;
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
            e.printStackTrace();
        }
        this.progressDialog = null;
        // The context is dropped here, so both branches below take the activity from the
        // listener's host instead.
        this.context        = null;

        // Installing needs a verified download that neither isCancelled nor the active flag has
        // stopped.
        if (this.success && !this.isCancelled() && this.active) {
            // hand the downloaded package to the system installer
            final ActionHandler handler = (ActionHandler)this.listener;
            final Intent intent = new Intent("android.intent.action.VIEW");
            // The installer reads the app-private file through the app's FileProvider.
            final Uri apkUri = FileProvider.getUriForFile(handler.host, handler.host.getPackageName() + ".fileprovider", new File(this.downloadedPath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            handler.host.startActivity(intent);
        }
        else {
            // Any other outcome ends here with a message dialog: a size or signature mismatch, an
            // I/O error, or an unknown length.
            final ActionHandler handler = (ActionHandler)this.listener;
            final MainActivityBase activity = handler.host;
            final String message = ResourceStrings.getString(
                activity,
                StringIds.cx_appVersionUtils_DownloadingLatestAppVersionFailed
            );
            final MessageDialog dialog = new MessageDialog();
            final Bundle args = new Bundle(1);
            // The dialog reads its text from the "KEY_Message" argument.
            args.putString("KEY_Message", message);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), "x");
        }
    }
}
