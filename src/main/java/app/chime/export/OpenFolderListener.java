/*
 * Acts as the snackbar action that tries to open the export folder under the public Documents
 * directory in another app. It reaches the activity through the task's weak reference. It first
 * asks for a handler of the "resource/folder" type and, if startActivity throws (for example when
 * no app handles that type), retries with the document-provider directory type. A second failure
 * is only logged.
 */
package app.chime.export;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import backup.ChimeFileConstants;

import java.io.File;

public final class OpenFolderListener implements View.OnClickListener
{
    public final ExportChimesTask task;

    public OpenFolderListener(ExportChimesTask task)
    {
        this.task = task;
    }

    @Override public final void onClick(View view)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String folder = Environment
                .getExternalStoragePublicDirectory( Environment.DIRECTORY_DOCUMENTS )
                .getAbsolutePath()
                + File.separator
                + ChimeFileConstants.folderName;

        // The URI is parsed from a plain filesystem path, so it carries no scheme.
        Uri uri = Uri.parse( folder );
        try
        {
            intent.setDataAndType( uri, "resource/folder" );
            task.activityRef.get().startActivity( intent );
        }
        catch (Exception e)
        {
            // Retry with the MIME type used by document providers for directories
            try
            {
                intent.setDataAndType( uri, "vnd.android.document/directory" );
                task.activityRef.get().startActivity( intent );
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
