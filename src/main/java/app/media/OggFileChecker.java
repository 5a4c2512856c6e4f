/*
 * Decides whether an audio file path is OGG. When the storage permission is granted, it looks the
 * exact path up in the external MediaStore table and then, only if no row was read there, in the
 * internal table, judging by the row's MIME type. When the permission is missing it judges by the
 * file extension alone. A path with no matching row in either table counts as not OGG.
 */
package app.media;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import audio.RingtoneSource;
import audio.SongInfo;

import permissions.PermissionMessages;

/**
 * Determines whether a media path points to an OGG audio file.
 *
 * Classification is MediaStore-first: the MIME type from the matching
 * media record decides. Extension-based heuristics are used only when
 * the permission returned by {@link PermissionMessages#getStoragePermission()}
 * has not been granted.
 *
 * Throws {@link RingtoneException} when no content resolver is available.
 */
public final class OggFileChecker
{
    public static boolean isOggFile(Context context, String audioFilePath)
        throws RingtoneException
    {
        // Without the permission, any path that does not end in exactly ".mp3", ".wav" or ".wave"
        // counts as OGG. The test is case-sensitive, so "tone.MP3" returns true.
        if (ContextCompat.checkSelfPermission(context, PermissionMessages.getStoragePermission()) != PackageManager.PERMISSION_GRANTED)
        {
            if (audioFilePath.endsWith(".mp3")
                || audioFilePath.endsWith(".wav")
                || audioFilePath.endsWith(".wave"))
            {
                return false;
            }
            return true;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null)
        {
            // Both MediaStore lookups need a resolver, so there is no fallback when it is missing.
            throw new RingtoneException();
        }

        // Matches the row whose _data column equals the path exactly.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                       null,
                                       "_data = ?",
                                       new String[]{audioFilePath},
                                       null);
        // Set only when an external row was read, so the internal lookup runs only when the
        // external one gave no answer.
        boolean classified = false;
        boolean isOgg = false;
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                SongInfo si = new SongInfo().readFromCursor(cursor, RingtoneSource.EXTERNAL);
                if (si != null)
                {
                    // "application/ogg" matches by equality, and any MIME type containing "ogg",
                    // such as "audio/ogg", matches by substring.
                    isOgg = "application/ogg".equals(si.mimeType)
                            || (si.mimeType != null && si.mimeType.contains("ogg"));
                    classified = true;
                }
            }
            cursor.close();
        }

        // Reuses the cursor variable; the external cursor has already been closed above.
        if (!classified)
        {
            cursor = resolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                                    null,
                                    "_data = ?",
                                    new String[]{audioFilePath},
                                    null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    SongInfo si = new SongInfo().readFromCursor(cursor, RingtoneSource.INTERNAL);
                    if (si != null)
                    {
                        isOgg = "application/ogg".equals(si.mimeType)
                                || (si.mimeType != null && si.mimeType.contains("ogg"));
                    }
                }
                // Closed whether or not a row was found.
                cursor.close();
            }
        }
        // If neither query matched, isOgg stays false.

        return isOgg;
    }

}
