package backup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

import database.ChimeDatabaseHelper;

/**
 * Writes the categories and chimes of the chime export file, in the form ChimeImportTask reads: one
 * element per row, and inside it one element per column holding the column's text. Row ids, times,
 * last_played and default_tts_text of chimes are not written, since an import gives them new
 * values.
 */
public final class ChimeFileConstants {
    /** The export folder under the public Documents directory. */
    public static final String folderName = "Chimes";
    /** The same folder as a MediaStore relative path. */
    public static final String relativePath = Environment.DIRECTORY_DOCUMENTS + "/" + folderName;

    private static final String[] GROUP_COLUMNS = {"_id", "name", "days", "flag"};
    private static final String[] CHIME_COLUMNS = {"_categoryid", "type", "minutes", "title", "hours", "seconds",
            "chime", "volume", "flag", "delay", "volumetype", "ttstext", "mode", "additional_message", "gps",
            "gpsttstext", "repeat"};

    public static void writeGroups(XmlSerializer serializer, Context context) throws IOException {
        writeRows(serializer, context, "chimecategory", "chimegroup", GROUP_COLUMNS);
    }

    public static void writeChimes(XmlSerializer serializer, Context context) throws IOException {
        writeRows(serializer, context, "chime", "chime", CHIME_COLUMNS);
    }

    private static void writeRows(XmlSerializer serializer, Context context, String table, String rowTag,
                                  String[] columns) throws IOException {
        ChimeDatabaseHelper helper = new ChimeDatabaseHelper(context.getApplicationContext());
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query(table, columns, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                serializer.startTag(null, rowTag);
                for (int i = 0; i < columns.length; i++) {
                    String value = cursor.getString(i);
                    serializer.startTag(null, columns[i]);
                    serializer.text(value == null ? "" : value);
                    serializer.endTag(null, columns[i]);
                }
                serializer.endTag(null, rowTag);
            }
        } finally {
            cursor.close();
            helper.close();
        }
    }
}
