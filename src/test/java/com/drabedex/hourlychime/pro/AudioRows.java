package com.drabedex.hourlychime.pro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

/** The device's MediaStore audio table for a test: rows given by the test, queried with the caller's SQL. */
public final class AudioRows extends ContentProvider {
    /**
     * Static because Robolectric creates the provider instance itself, and query() must reach the
     * table that install() filled.
     */
    static SQLiteDatabase db;

    /** Registers the provider under MediaStore's authority with the rows "volume;title;artist;duration;path". */
    static void install(String... rows) {
        // A null path gives an in-memory database, and each install() call replaces the previous
        // one.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, volume TEXT, title TEXT, artist TEXT, album TEXT,"
                + " _display_name TEXT, duration INTEGER, _data TEXT, mime_type TEXT)");
        for (String row : rows) {
            String[] f = row.split(";");
            // Each row needs all five fields. For example
            // "external;Bell;Tester;1500;/sdcard/bell.ogg" stores volume external, title and
            // display name Bell, duration 1500 and that path, with album Tones and type audio/ogg.
            db.execSQL("INSERT INTO audio (volume, title, artist, album, _display_name, duration, _data, mime_type)"
                    + " VALUES (?, ?, ?, 'Tones', ?, ?, ?, 'audio/ogg')", new Object[] {f[0], f[1], f[2], f[1], f[3], f[4]});
        }
        // Registering under "media" makes MediaStore URIs resolve to this provider.
        Robolectric.setupContentProvider(AudioRows.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // content://media/<volume>/audio/media[/<id>]
        String where = "volume = '" + uri.getPathSegments().get(0) + "'"
                + (uri.getPathSegments().size() > 3 ? " AND _id = " + uri.getLastPathSegment() : "")
                + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
        return db.query("audio", projection, where, args, null, null, TextUtils.isEmpty(sortOrder) ? null : sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "audio/ogg";
    }

    /**
     * Writes are ignored: the table changes only through install().
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
