package com.drabedex.hourlychime.pro.alarm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import app.chime.data.ChimeRepository;
import app.chime.db.ChimeDatabase;
import app.chime2.ChimeAlarm;
import app.model.ChimeCategory;
import database.ChimeDatabaseHelper;

import java.util.Arrays;
import java.util.Calendar;

import org.robolectric.shadows.ShadowAlarmManager;

/** Puts chimes into the app's database through the app's own classes, and reads back what it armed. */
final class Chimes {
    private Chimes() {
    }

    /** An enabled category for every day of the week. */
    static long category(Context context) {
        ChimeCategory category = new ChimeCategory(context);
        category.daysOfWeek = 127;
        category.setEnabled(true);
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(context)) {
            return db.getWritableDatabase().insert("chimecategory", null, ChimeDatabase.toContentValues(category, context));
        }
    }

    /** A new chime at a custom minute, minutesAhead from now, in every hour of every day; not yet stored. */
    static ChimeAlarm chime(Context context, long category, int minutesAhead) {
        ChimeAlarm chime = new ChimeAlarm(category, 127, 5, context);
        Arrays.fill(chime.days, true);
        chime.setMinute((Calendar.getInstance().get(Calendar.MINUTE) + minutesAhead) % 60);
        return chime;
    }

    /** Stores a chime as the edit screen does; returns its row id. */
    static long insert(Context context, ChimeAlarm chime) {
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(context)) {
            return db.getWritableDatabase().insert("chime", null, ChimeRepository.toContentValues(chime, context));
        }
    }

    /** The stored next time and last played time of a chime. */
    static long[] times(Context context, long id) {
        try (ChimeDatabaseHelper db = new ChimeDatabaseHelper(context);
             Cursor c = db.getReadableDatabase().rawQuery("SELECT time, last_played FROM chime WHERE _id = ?", new String[]{Long.toString(id)})) {
            c.moveToFirst();
            return new long[]{c.getLong(0), c.getLong(1)};
        }
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The chime id the armed broadcast carries (-1 for none). */
    static long armedId(ShadowAlarmManager.ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent().getLongExtra("Key_ChimeId", -1);
    }

    /** Lets the system deliver the armed alarm, as AlarmManager does at its time. */
    static void fire(Context context) {
        ShadowAlarmManager alarms = alarms(context);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void broadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
