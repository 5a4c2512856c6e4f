package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the chime database: table chimecategory (one row per category) and table chime (one row per
 * chime). The chime columns are read by index in ChimeAlarm(Cursor), so their order here is fixed:
 * every chime query selects "chime.*, chimecategory.days", which puts the category days at index 21.
 * The defaults are the values of a new ChimeAlarm and a new ChimeCategory.
 */
public class ChimeDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "chime.db";
    public static final int DATABASE_VERSION = 1;

    public ChimeDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // days is the weekday mask (bit 0 = Monday, 31 = Monday to Friday), bit 0 of flag is the
        // enabled state.
        db.execSQL("CREATE TABLE chimecategory ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, "
                + "days INTEGER DEFAULT 31, "
                + "flag INTEGER DEFAULT 1)");
        // Index: 0 _id, 1 _categoryid, 2 title, 3 hours, 4 chime, 5 volume, 6 flag, 7 time,
        // 8 delay, 9 volumetype, 10 ttstext, 11 type, 12 mode, 13 minutes, 14 seconds,
        // 15 additional_message, 16 gps, 17 gpsttstext, 18 last_played, 19 repeat,
        // 20 default_tts_text.
        db.execSQL("CREATE TABLE chime ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "_categoryid INTEGER, "
                + "title TEXT, "
                + "hours TEXT, "
                + "chime TEXT DEFAULT 'CODE_default_notification', "
                + "volume INTEGER DEFAULT 100, "
                + "flag INTEGER DEFAULT 385, "
                + "time INTEGER DEFAULT -1, "
                + "delay INTEGER DEFAULT 0, "
                + "volumetype INTEGER DEFAULT 0, "
                + "ttstext TEXT, "
                + "type INTEGER DEFAULT 0, "
                + "mode INTEGER DEFAULT 0, "
                + "minutes INTEGER DEFAULT 0, "
                + "seconds INTEGER DEFAULT 0, "
                + "additional_message TEXT, "
                + "gps TEXT, "
                + "gpsttstext TEXT, "
                + "last_played INTEGER DEFAULT 0, "
                + "repeat INTEGER DEFAULT 1, "
                + "default_tts_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version, so there is nothing to migrate.
    }
}
