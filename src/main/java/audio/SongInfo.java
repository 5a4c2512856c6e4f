/*
 * Holds one audio item's metadata and offers static helpers that turn a file, content or document
 * Uri into a file path. getFilePath chooses a branch by URI scheme and provider authority and
 * falls back to queryDataColumn, which reads the _data column through the host activity's
 * ContentResolver. Both helpers raise PathException, or MissingPermissionException on a
 * storage-permission SecurityException, through sneakyThrow, so callers get them without a throws
 * clause. readFromCursor fills an instance from a cursor and caches the column indexes in static
 * fields shared by every instance.
 */
package audio;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import permissions.PermissionMessages;

public final class SongInfo
{
    /**
     * These indexes are found once and then reused for later cursors, so every cursor passed to
     * readFromCursor must share the first cursor's column order.
     */
    public static int albumColumnIndex = -1;
    public static int artistColumnIndex = -1;
    public static int dataColumnIndex = -1;
    public static int durationColumnIndex = -1;
    public static int idColumnIndex = -1;
    public static int mimeTypeColumnIndex = -1;
    public static int titleColumnIndex = -1;
    public String album;
    public String artist;
    /**
     * "<unknown>" is the placeholder title that getTitle treats as no title.
     */
    public final String unknownValue;
    public final String storageRoot;
    public String duration;
    public long id;
    public String mimeType;
    public String path;
    public String title;
    public RingtoneSource source;
    
    public SongInfo() {
        unknownValue = "<unknown>";
        storageRoot = "sdcard";
    }
    
    /**
     * Returns the _data string of the first row that matches selection s with its arguments. An
     * empty or null cursor ends in PathException.
     */
    public static String queryDataColumn(final FragmentActivity hostActivity, final Uri uri, final String s, final String[] array) {
        try {
            final String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = hostActivity.getContentResolver().query(uri, projection, s, array, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                }
                // This is caught by the general handler below and wrapped again, so callers get a
                // PathException whose cause is this one.
                throw new PathException("Couldn't read file path");
            }
            catch (SecurityException ex) {
                // A SecurityException naming the storage permission becomes
                // MissingPermissionException; any other SecurityException is rethrown unchanged.
                if (!TextUtils.isEmpty(ex.getMessage()) && ex.getMessage().contains(PermissionMessages.getStoragePermission())) {
                    throw new MissingPermissionException(ex);
                }
                throw ex;
            }
            catch (Exception ex2) {
                throw new PathException(ex2);
            }
            finally {
                // The cursor is closed on every path, including the successful return above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        catch (Throwable thrown) {
            // Every throwable, including the checked PathException, leaves unchanged through
            // sneakyThrow, which is why no throws clause is declared.
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Resolves a Uri to a file path; any case it cannot handle throws PathException unchecked.
     */
    public static String getFilePath(final FragmentActivity hostActivity, final Uri uri) {
        try {
            if (uri.toString().startsWith("file:///")) {
                return uri.getPath();
            }
            String path;
            if (DocumentsContract.isDocumentUri(hostActivity, uri)) {
                path = DocumentsContract.getDocumentId(uri);
                // A document id that already contains an emulated-storage path is used as the path
                // itself.
                if (path.contains("/storage/emulated/")) {
                    return path;
                }
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // The id is split into volume and relative path at the colon. For example,
                    // primary:Music/a.mp3 becomes the external storage directory plus
                    // /Music/a.mp3.
                    final String[] split = path.split(":");
                    if ("primary".equalsIgnoreCase(split[0])) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    else {
                        // For another volume, the second app-specific directory, such as
                        // /storage/SD/Android/data/app/files, is cut before /Android/data to get
                        // /storage/SD. With fewer than two directories, /storage/ plus the volume
                        // id is used instead.
                        final File[] array = ContextCompat.getExternalFilesDirs(hostActivity, null);
                        if (array.length >= 2) {
                            final String absolutePath = array[1].getAbsolutePath();
                            path = absolutePath.substring(0, absolutePath.indexOf("/Android/data")) + "/"
                                    + split[1];
                        }
                        else {
                            path = "/storage/" + split[0] + "/" + split[1];
                        }
                    }
                    return path;
                }
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    final String id = DocumentsContract.getDocumentId(uri);
                    if (id != null && id.startsWith("raw:/")) {
                        path = Uri.parse(id).getPath();
                    }
                    else {
                        Long value;
                        if (id != null && id.startsWith("msf:")) {
                            value = Long.valueOf(id.split(":")[1]);
                        }
                        else {
                            value = Long.valueOf(id);
                        }
                        path = queryDataColumn(hostActivity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), (long)value), null, null);
                    }
                    return path;
                }
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // The id names a media type and a row id; for example, audio:17 queries the
                    // audio collection with _id=17.
                    final String[] split2 = path.split(":");
                    final String s = split2[0];
                    Uri contentUri = null;
                    if ("image".equals(s)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    }
                    else if ("video".equals(s)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    }
                    else if ("audio".equals(s)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    path = queryDataColumn(hostActivity, contentUri, "_id=?", new String[] { split2[1] });
                    return path;
                }
            }
            else {
                if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
                    // For this authority, the last path segment itself is returned as the path,
                    // without a query.
                    if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                        path = uri.getLastPathSegment();
                    }
                    else {
                        // Any other content URI is asked for its _data column directly.
                        path = queryDataColumn(hostActivity, uri, null, null);
                    }
                    return path;
                }
                if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
                    path = uri.getPath();
                    return path;
                }
            }
            // Document URIs from other authorities, and schemes other than content or file, end
            // here.
            throw new PathException("Couldn't get path for URI: " + uri.toString());
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * Reads the current row into this instance and returns it, or returns null when the id cannot
     * be read, for example when the cursor is not on a row or has no _id column. The other columns
     * are optional: a failed read leaves that field unchanged.
     */
    public final SongInfo readFromCursor(final Cursor cursor, final RingtoneSource source) {
        // The lookup runs again while any index is still -1, so a cursor lacking one of these
        // columns repeats it on every call.
        if (SongInfo.idColumnIndex == -1 || SongInfo.dataColumnIndex == -1 || SongInfo.titleColumnIndex == -1 || SongInfo.artistColumnIndex == -1 || SongInfo.albumColumnIndex == -1 || SongInfo.durationColumnIndex == -1 || SongInfo.mimeTypeColumnIndex == -1) {
            SongInfo.idColumnIndex = cursor.getColumnIndex("_id");
            SongInfo.dataColumnIndex = cursor.getColumnIndex("_data");
            SongInfo.titleColumnIndex = cursor.getColumnIndex("title");
            SongInfo.artistColumnIndex = cursor.getColumnIndex("artist");
            SongInfo.albumColumnIndex = cursor.getColumnIndex("album");
            SongInfo.durationColumnIndex = cursor.getColumnIndex("duration");
            SongInfo.mimeTypeColumnIndex = cursor.getColumnIndex("mime_type");
        }
        try {
            this.id = cursor.getLong(SongInfo.idColumnIndex);
        }
        catch (Exception ex) {
            return null;
        }
        try {
            this.title = cursor.getString(SongInfo.titleColumnIndex);
        }
        catch (Exception ex2) {}
        try {
            this.album = cursor.getString(SongInfo.albumColumnIndex);
        }
        catch (Exception ex3) {}
        try {
            this.artist = cursor.getString(SongInfo.artistColumnIndex);
        }
        catch (Exception ex4) {}
        try {
            this.duration = cursor.getString(SongInfo.durationColumnIndex);
        }
        catch (Exception ex5) {}
        try {
            this.path = cursor.getString(SongInfo.dataColumnIndex);
        }
        catch (Exception ex6) {}
        try {
            this.mimeType = cursor.getString(SongInfo.mimeTypeColumnIndex);
        }
        catch (Exception ex7) {}
        this.source = source;
        return this;
    }
    
    /**
     * Returns an empty string when the title is null or the "<unknown>" placeholder.
     */
    public final String getTitle() {
        final String title = this.title;
        if (title != null && !this.unknownValue.equals(title)) {
            return this.title;
        }
        return "";
    }
    
    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable escapes unchanged; the method never
        // returns normally, and the RuntimeException return type only lets callers write throw
        // before the call.
        throw (T) thrown;
    }
}
