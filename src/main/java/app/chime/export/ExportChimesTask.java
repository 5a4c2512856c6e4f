/*
 * Exports the app's groups and chimes to a time-stamped XML file in shared storage on a background
 * thread, then reports the result to the user. onPreExecute shows a progress dialog.
 * doInBackground opens the output file, through the MediaStore on Android Q and later or as a
 * plain file under Documents before that, then serializes the XML and leaves a status message in
 * s. onPostExecute dismisses the dialog and shows s both as a preference summary and as a snackbar
 * with an open-folder action. The field s is the only data passed from the background step to the
 * UI step.
 */
package app.chime.export;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Xml;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import app.res.IdRes;
import resources.StringIds;

import app.settings2.VoiceSettingsFragment;
import app.util.AppUtils;
import util.ResourceStrings;
import backup.ChimeFileConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

public final class ExportChimesTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Held weakly so a running export does not keep a finished activity in memory; onPostExecute
     * returns early once it has been cleared.
     */
    public final WeakReference<FragmentActivity> activityRef;
    /** The export itself works with this, so it still runs when the activity is gone. */
    public final Context appContext;
    public ProgressDialog progressDialog;
    /**
     * Message for the user. Each return path of doInBackground sets it before onPostExecute reads
     * it on the main thread.
     */
    public String s;

    public ExportChimesTask(FragmentActivity activity)
    {
        this.activityRef = new WeakReference<>(activity);
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public final Void doInBackground(Void[] params)
    {
        try
        {
            // An interrupted pause is only logged, and the export still goes ahead.
            Thread.sleep( 250 );
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        Context context = appContext;
        String folderName = ChimeFileConstants.folderName;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.getDefault());
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Fallback version used in the file name
            versionCode = 130100;
        }
        // With versionCode 5 the name is chc_-_chimes_(5)_ followed by the minute-resolution
        // timestamp and .xml, so two exports within the same minute get the same name.
        final String fileName = "chc_-_chimes_("+versionCode+")_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".xml";



        String relativePath = ChimeFileConstants.relativePath;
        File storageDir = null;
        // storageDir is only computed before Q; the MediaStore branch below never reads it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String state = Environment.getExternalStorageState();
            boolean storageAvailable = false;
            boolean storageWritable = false;
            // Only the MEDIA_MOUNTED state counts as writable. A read-only mount, or any other
            // state, falls through to the SD card lookup.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                storageAvailable = true;
                storageWritable = true;
            }
            else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                storageAvailable = true;
                storageWritable = false;
            }
            // Use the primary external storage only when it is mounted writable
            if (storageAvailable && storageWritable) {
                storageDir = Environment.getExternalStorageDirectory();
            }
            else {
                storageDir = AppUtils.findSdCardDirectory();
            }
        }



        FileOutputStream stream = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Scoped storage: create the file through the MediaStore
            ContentResolver resolver = context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/xml");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

            // insert can return null. requireNonNull turns that into a NullPointerException, which
            // the catch below reports like an unopenable file.
            Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
            try {
                Objects.requireNonNull(uri);
                stream = (FileOutputStream) resolver.openOutputStream(uri);
            }
            catch (final FileNotFoundException | NullPointerException e)
            {
                e.printStackTrace();
                // The message names the inserted URI when one exists, otherwise the relative path
                // that was requested.
                this.s = ResourceStrings.getString( context, StringIds.export_open_file_error) + " " + (uri != null ? uri.toString() : relativePath);
                return null;
            }
        }
        else
        {
            String documentsPath = Environment.DIRECTORY_DOCUMENTS + File.separator + ChimeFileConstants.folderName;
            File exportDir = new File( storageDir, documentsPath);
            if (!exportDir.exists())
                exportDir.mkdirs();
            exportDir.mkdirs();


            // The file name is joined to the absolute export directory path with a literal slash.
            File exportFile = new File(exportDir.getAbsolutePath() + "/" + fileName);
            try
            {
                // If a file with this name already exists, this returns false without throwing,
                // and the stream opened below then truncates that file.
                exportFile.createNewFile();
            }
            catch (IOException e)
            {
                this.s = ResourceStrings.getString( context, StringIds.export_create_file_error) + " " + exportFile.getAbsolutePath();
                return null;
            }

            try {
                stream = new FileOutputStream(exportFile);
            }
            catch (final FileNotFoundException e)
            {
                this.s = ResourceStrings.getString( context, StringIds.export_open_file_error) + " " + exportFile.getAbsolutePath();
                return null;
            }
        }

        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(stream, "UTF-8");
            // The document is declared standalone and UTF-8. Indentation is switched on before the
            // first tag, so the whole body is pretty-printed.
            serializer.startDocument(null, Boolean.TRUE);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // The root element holds a groups section followed by a chimes section, each filled in
            // by ChimeFileConstants.
            serializer.startTag(null, "caynaxhourlychime");
                serializer.startTag(null, "groups");
                    ChimeFileConstants.writeGroups(serializer, context);
                serializer.endTag(null, "groups");
                serializer.startTag(null, "chimes");
                    ChimeFileConstants.writeChimes(serializer, context);
                serializer.endTag(null, "chimes");
            serializer.endTag(null, "caynaxhourlychime");
            serializer.endDocument();
            serializer.flush();
            // On success the stream is closed here. The catch below closes it when any step of the
            // serialization throws.
            stream.close();

            this.s = ResourceStrings.getString( context, StringIds.export_saved_to) + " " + relativePath;

        }
        catch (Exception e)
        {
            // Any exception, including those from writeGroups or writeChimes, replaces the message
            // with a generic failure text.
            this.s = ResourceStrings.getString( context, StringIds.export_failed);
            try { if (stream != null) stream.close(); } catch (IOException ignored) { }

        }

        return null;
    }

    @Override
    public final void onPostExecute(Void unused)
    {
        super.onPostExecute( unused );
        try
        {
            // Errors while dismissing are swallowed, so the result can still be shown to the user.
            if (progressDialog != null)
                progressDialog.dismiss();
        }
        catch (Exception e)
        {
        }

        if (this.activityRef == null || activityRef.get() == null) {
            return;
        }

        // The summary is updated only when the fragment in that container is a
        // VoiceSettingsFragment; the snackbar is shown either way.
        Fragment fragment = activityRef.get().getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
        if (fragment instanceof VoiceSettingsFragment) {
            ((VoiceSettingsFragment)fragment).storagePreference.setSummary(this.s);
        }
        Snackbar snackbar = Snackbar.make( activityRef.get().findViewById(IdRes.teMzjkCepifubnbsiLyxprs), this.s, Snackbar.LENGTH_LONG);
        // The listener receives the task itself, so it reads the activity through the weak
        // reference at click time rather than now.
        snackbar.setAction(ResourceStrings.getString( activityRef.get(), StringIds.open_folder_action), new OpenFolderListener(this));
        snackbar.show();

    }


    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();

        // The dialog is shown on the main thread before doInBackground starts and stays up until
        // onPostExecute dismisses it.
        progressDialog = ProgressDialog.show( activityRef.get(), ResourceStrings.getString( activityRef.get(),StringIds.export_title), ResourceStrings.getString( activityRef.get(),StringIds.export_progress_message) );
    }
}
