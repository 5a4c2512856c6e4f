/*
 * Tests for exporting chimes to XML and importing that XML through the voice settings screen (type
 * 11). Helpers write categories and chimes straight into the database. export() runs the storage
 * item against a fake MediaStore provider that writes to a temporary file. importFile() feeds
 * bytes back through dialog "e", the content chooser and the content resolver. rows() turns the
 * joined tables into text, so the database before export and after import can be compared.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import app.chime.data.ChimeRepository;
import app.chime.db.ChimeDatabase;
import app.chime.ui.MainActivityBase;
import app.chime2.ChimeAlarm;
import app.model.ChimeCategory;
import app.settings2.VoiceSettingsFragment;
import database.ChimeDatabaseHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Export of the chimes to an XML file and import of such a file (voice settings, type 11). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The columns compared between databases; ids are left out because import gives new ones.
     */
    static final String[] COLUMNS = {"title", "hours", "chime", "volume", "flag", "type", "mode", "minutes", "seconds",
            "ttstext", "additional_message", "repeat", "name", "days"};

    /** The MediaStore as the export sees it: keeps what is inserted and hands out one file to write. */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * Static, so a test can read what the export inserted and choose the file it writes to.
         */
        static ContentValues inserted;
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Any non-null URI will do, because openFile below ignores the URI it is given.
            return Uri.withAppendedPath(uri, "1");
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Truncating drops earlier content, so the file holds only this export.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                    | ParcelFileDescriptor.MODE_TRUNCATE);
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Inserts an enabled category with daysOfWeek stored as given and returns its row id, which
     * the chimes then reference.
     */
    static long category(Context c, String name, int days) {
        ChimeCategory category = new ChimeCategory(c);
        category.name = name;
        category.daysOfWeek = days;
        category.setEnabled(true);
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(c)) {
            return db.getWritableDatabase().insert("chimecategory", null, ChimeDatabase.toContentValues(category, c));
        }
    }

    static long chime(Context c, long category, String title, int hour, int minute, int ringType, String note) {
        ChimeAlarm alarm = new ChimeAlarm(category, 1, c);
        alarm.title = title;
        // Clears index 12 and then sets the chime's own hour. For the Noon chime at hour 12, the
        // second step sets that index again.
        alarm.days[12] = false;
        alarm.days[hour] = true;
        alarm.setMinute(minute);
        alarm.ringType = ringType;
        alarm.volume = 70;
        alarm.note = note;
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(c)) {
            return db.getWritableDatabase().insert("chime", null, ChimeRepository.toContentValues(alarm, c));
        }
    }

    /** Every chime with its category's name and days, one string per chime, in title order. */
    static List<String> rows(Context c) {
        List<String> rows = new ArrayList<>();
        // The join gives each chime its category's name and days. Ordering by title gives a stable
        // order for comparing lists, here Evening, Morning, Noon.
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(c); Cursor cursor = db.getReadableDatabase().rawQuery("SELECT chime.*, chimecategory.* FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY title", null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (String column : COLUMNS) {
                    row.append(column).append('=').append(cursor.getString(cursor.getColumnIndexOrThrow(column))).append(' ');
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    static List<Long> ids(Context c, String table) {
        List<Long> ids = new ArrayList<>();
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(c); Cursor cursor = db.getReadableDatabase().query(table, new String[]{"_id"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        }
        return ids;
    }

    static void twoCategoriesThreeChimes(Context c) {
        // Two categories and three chimes (Work with Morning and Noon, Home with Evening), so the
        // export must hold two groups and three titles.
        long work = category(c, "Work", 31);
        long home = category(c, "Home", 96);
        chime(c, work, "Morning", 8, 30, 1, "Coffee");
        chime(c, work, "Noon", 12, 0, 2, "");
        chime(c, home, "Evening", 20, 15, 1, "");
    }

    /** Runs the export as the storage item of voice settings starts it and returns the written file's text. */
    static String export(MainActivityBase activity) throws Exception {
        // A fresh file and a cleared inserted value keep an earlier export from passing the
        // checks.
        MediaStoreHost.file = File.createTempFile("export", ".xml");
        MediaStoreHost.inserted = null;
        // Registered under MediaStore's authority, so the export's insert and file open land in
        // MediaStoreHost.
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        VoiceSettingsFragment voice = (VoiceSettingsFragment) App.open(activity, 11);
        voice.storagePreference.outerContainer.performClick();
        // The export finishes off the main thread, and the summary is set only when it is done.
        App.until(() -> voice.storagePreference.summary != null);
        assertEquals(activity.getString(R.string.export_saved_to) + " Documents/Chimes", voice.storagePreference.summary);
        return new String(Files.readAllBytes(MediaStoreHost.file.toPath()), StandardCharsets.UTF_8);
    }

    /** Picks a file through the import item's dialog "e" and the content chooser, as a person does. */
    static VoiceSettingsFragment importFile(MainActivityBase activity, byte[] content) throws Exception {
        VoiceSettingsFragment voice = (VoiceSettingsFragment) App.open(activity, 11);
        voice.micPreference.outerContainer.performClick();
        App.idle();
        app.dialogs.TitleMessageDialog dialog = (app.dialogs.TitleMessageDialog) activity.getSupportFragmentManager().findFragmentByTag("e");
        dialog.getDialog().findViewById(app.res2.ViewIds.drabedexDialog_btnPositive).performClick();
        App.idle();
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the request in place, so receiveResult can answer it below.
        Intent chooser = shadow.peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://picked/chimes.xml");
        // The bytes must be registered before the result arrives, because the import opens the
        // picked URI after receiving it.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(content));
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        App.until(() -> voice.micPreference.summary != null);
        return voice;
    }

    @Test
    public void exportWritesEveryCategoryAndChime() throws Exception {
        MainActivityBase activity = App.start();
        twoCategoriesThreeChimes(activity);
        String xml = export(activity);
        // The name is a fixed prefix, a number in parentheses, and the date and time joined by
        // underscores and hyphens, ending in .xml.
        assertTrue(MediaStoreHost.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
                .matches("chc_-_chimes_\\(130100\\)_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d\\.xml"));
        assertEquals("Documents/Chimes", MediaStoreHost.inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // Splitting on a tag gives one part more than it has matches: two "<chimegroup>" give
        // three parts.
        assertEquals(2, xml.split("<chimegroup>").length - 1);
        assertEquals(3, xml.split("<title>").length - 1);
        assertTrue(xml, xml.contains("<name>Home</name>") && xml.contains("<title>Evening</title>") && xml.contains("<minutes>30</minutes>"));
    }

    @Test
    public void importRecreatesTheExportedChimes() throws Exception {
        MainActivityBase activity = App.start();
        twoCategoriesThreeChimes(activity);
        List<String> before = rows(activity);
        List<Long> oldIds = ids(activity, "chime");
        byte[] file = export(activity).getBytes(StandardCharsets.UTF_8);
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(activity)) {
            // Both tables are emptied, so every row seen afterwards must come from the import.
            db.getWritableDatabase().delete("chime", null, null);
            db.getWritableDatabase().delete("chimecategory", null, null);
        }

        VoiceSettingsFragment voice = importFile(activity, file);

        // Equal row text shows the same titles, hours, sounds, notes and category data came back,
        // even though the ids are new.
        assertEquals(before, rows(activity));
        List<Long> newIds = ids(activity, "chime");
        for (Long id : newIds) {
            assertFalse(oldIds.contains(id));
        }
        // The header followed by a newline and nothing else means the import reported no errors.
        assertEquals(activity.getString(R.string.importResultHeader) + "\n", voice.micPreference.summary);
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm carries the id of an imported chime, so the import scheduled
        // alarms for the new rows.
        Intent next = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertTrue(newIds.contains(next.getLongExtra("Key_ChimeId", -1)));
    }

    @Test
    public void aBrokenChimeIsReportedAndTheRestImported() throws Exception {
        MainActivityBase activity = App.start();
        // The template fills in minutes, then title. Its _categoryid 7 matches the group's _id 7
        // in the file, not an id in the database.
        String chime = "<chime><_categoryid>7</_categoryid><type>0</type><minutes>%s</minutes><title>%s</title>"
                + "<hours>000000001000000000000000</hours><seconds>0</seconds><chime>CODE_default_notification</chime>"
                + "<volume>100</volume><flag>385</flag><delay>0</delay><volumetype>0</volumetype><ttstext></ttstext>"
                + "<mode>0</mode><repeat>1</repeat></chime>";
        // The Good chime has minutes 5 and the Bad chime has minutes 75. Only the Bad chime is out
        // of range.
        String xml = "<?xml version='1.0' encoding='UTF-8' ?><caynaxhourlychime><groups><chimegroup><_id>7</_id>"
                + "<name>Old</name><days>31</days><flag>1</flag></chimegroup></groups><chimes>"
                + String.format(chime, "5", "Good") + String.format(chime, "75", "Bad") + "</chimes></caynaxhourlychime>";

        VoiceSettingsFragment voice = importFile(activity, xml.getBytes(StandardCharsets.UTF_8));

        List<String> rows = rows(activity);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("title=Good "));
        // A failed chime adds a blank line and the parse error text, followed by the value's name
        // in parentheses and the rejected value, here " (minutes): 75". The Good chime is still
        // imported.
        assertEquals(activity.getString(R.string.importResultHeader) + "\n\n" + activity.getString(R.string.importParseError)
                + " (minutes): 75", voice.micPreference.summary);
    }
}
