/*
 * Keeps the one pending chime broadcast in AlarmManager in step with the chime table. Rows come
 * from the chime table joined with their category's days, become ChimeAlarm objects, are
 * rescheduled and are written back by row id. scheduleNextChime first refreshes chimes whose time
 * has passed, then arms the earliest enabled chime, or the pause end while paused. Every alarm
 * here uses request code 2 with the same component and action, so each new one replaces the last.
 */
package chime.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.preference.PreferenceManager;

import app.chime.data.ChimeRepository;
import app.chime2.ChimeAlarm;
import app.messages.Toaster;

import calendar.util.CalendarUtils;

import com.drabedex.hourlychime.application.ChimeApplication;

import database.ChimeDatabaseHelper;

import app.settings.ChimeEditFragment;

import resources.StringIds;

import java.util.Calendar;

import power.PowerHelper;

import util.ResourceStrings;

import app.alarm.AlarmSettings;

public final class ChimeScheduler {
    /**
     * Shows the cleared message, then sets the request-code-2 broadcast at Long.MAX_VALUE, which
     * no real clock reaches; PendingIntent matching ignores extras and flags, so this replaces an
     * alarm from scheduleNextChime even though that intent carries Key_ChimeId.
     */
    public static void scheduleDefaultAlarm(Context context) {
        String delChimeMessage = ResourceStrings.getString(context, StringIds.ALARM_CLEARED_MESSAGE);
        Toaster.showMessage(delChimeMessage);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int nextChimeId = 2;
        Intent nextChimeIntent = new Intent(context, ChimeApplication.instance.config.monitorClass);
        nextChimeIntent.setAction(ChimeApplication.instance.config.startChimeAction);
        nextChimeIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        nextChimeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PowerHelper.prepare();
        AlarmManager alarmManager2 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long chimeTimeMillis = Long.MAX_VALUE;
        PowerHelper.prepare();
        // moves the pending chime broadcast out to the far future
        alarmManager2.set(AlarmManager.RTC_WAKEUP, chimeTimeMillis, PendingIntent.getBroadcast(context, nextChimeId, nextChimeIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * Recomputes every chime whatever its state: each row, in time order, becomes a ChimeAlarm, is
     * asked to schedule its next chime, and is written back to its own row through
     * ChimeRepository.toContentValues.
     */
    public static void resetAllChimeTimes(Context context) {
        Toaster.showMessage("resetAllChimeTimes = START");
        Context applicationContext = context.getApplicationContext();
        ChimeDatabaseHelper r2 = new ChimeDatabaseHelper(applicationContext);
        SQLiteDatabase retChimeDb = r2.getWritableDatabase();
        Cursor allAlarmsCursor = retChimeDb.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id ORDER BY time", null);
        // With no cursor the helper is closed and the method returns before the END message; an
        // empty result just skips the loop.
        if (allAlarmsCursor == null) {
            r2.close();
            return;
        }
        if (allAlarmsCursor.moveToFirst()) {
            do {
                ChimeAlarm event = new ChimeAlarm(allAlarmsCursor, context);
                event.scheduleNextChime(context);
                // The where argument binds rowId, so each update changes only the row the cursor
                // is on.
                retChimeDb.update("chime", ChimeRepository.toContentValues(event, applicationContext), "_id= ? ", new String[]{Long.toString(event.rowId)});
            } while (allAlarmsCursor.moveToNext());
        }
        allAlarmsCursor.close();
        r2.close();
        Toaster.showMessage("resetAllChimeTimes = END");
    }

    /**
     * Works like resetAllChimeTimes but only on chimes whose _categoryid equals categId, passed as
     * a bound argument; a category with no chimes changes nothing.
     */
    public static void resetChimeTimesForCategory(long categId, Context context) {
        Toaster.showMessage("resetChimeTimes on chimeCategory - START");
        Context applicationContext = context.getApplicationContext();
        ChimeDatabaseHelper r2 = new ChimeDatabaseHelper(applicationContext);
        SQLiteDatabase retChimeDb = r2.getWritableDatabase();
        String str = Long.toString(categId);
        Cursor allAlarmsCursor = retChimeDb.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime._categoryid = ? ORDER BY time", new String[]{str});
        if (allAlarmsCursor == null) {
            r2.close();
            return;
        }
        if (allAlarmsCursor.moveToFirst()) {
            do {
                ChimeAlarm event = new ChimeAlarm(allAlarmsCursor, context);
                event.scheduleNextChime(context);
                retChimeDb.update("chime", ChimeRepository.toContentValues(event, applicationContext), "_id= ? ", new String[]{Long.toString(event.rowId)});
            } while (allAlarmsCursor.moveToNext());
        }
        allAlarmsCursor.close();
        r2.close();
        Toaster.showMessage("resetChimeTimes on chimeCategory - END");
    }

    /**
     * Past chimes are recomputed and saved before the next-chime query, so a time already gone
     * does not come out first there.
     */
    public static void scheduleNextChime(Context context) {
        PendingIntent pintent;
        Context applicationContext = context.getApplicationContext();
        ChimeDatabaseHelper r2 = new ChimeDatabaseHelper(applicationContext);
        SQLiteDatabase retChimeDb = r2.getWritableDatabase();
        // The current time is read once; a time equal to it does not count as past. Example: at
        // now = 1000, a row with time 999 is refreshed and one with 1000 is not.
        Cursor allAlarmsCursor = retChimeDb.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE time < ? ORDER BY time", new String[]{Long.toString(System.currentTimeMillis())});
        // Unlike the reset methods, a missing cursor does not return here: the helper is closed
        // and the scheduling below still runs.
        if (allAlarmsCursor == null) {
            r2.close();
        } else {
            if (allAlarmsCursor.moveToFirst()) {
                String expChimeMessage = ResourceStrings.getString(context, StringIds.CHIME_EXPIRED_MESSAGE);
                int defaultIndex = Toaster.NONE;
                do {
                    ChimeAlarm event = new ChimeAlarm(allAlarmsCursor, context);
                    event.scheduleNextChime(context);
                    retChimeDb.update("chime", ChimeRepository.toContentValues(event, applicationContext), "_id= ? ", new String[]{Long.toString(event.rowId)});
                } while (allAlarmsCursor.moveToNext());
            }
            allAlarmsCursor.close();
            r2.close();
        }
        // While paused only a turn-on time is armed; without one any earlier pending broadcast
        // stays as it was.
        if (!AlarmSettings.isPaused(context)) {
            ChimeAlarm alarmToRing = null;
            Context applicationContext2 = context.getApplicationContext();
            ChimeDatabaseHelper r22 = new ChimeDatabaseHelper(applicationContext2);
            SQLiteDatabase allChimesDb = r22.getReadableDatabase();
            // A chime qualifies when bit 1 is set in its own flag and in its category's flag, bit
            // 16384 of its flag is clear, and time is not -1; ordering by time makes the first row
            // the next chime. Example: flag 16385 has bits 1 and 16384 set, so it is left out.
            Cursor allAlarmsCursor2 = allChimesDb.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id WHERE chime.flag & 1 = 1 AND chimecategory.flag & 1 = 1 AND chime.flag & 16384 = 0 AND time != -1  ORDER BY time", null);
            // Without a cursor the broadcast is pushed to the far future and the method returns.
            if (allAlarmsCursor2 == null) {
                scheduleDefaultAlarm(context);
                r22.close();
                return;
            }
            // Only the first row is read; the rest of the result is not used.
            if (allAlarmsCursor2.moveToFirst()) {
                alarmToRing = new ChimeAlarm(allAlarmsCursor2, context);
            }
            allAlarmsCursor2.close();
            r22.close();
            if (alarmToRing != null) {
                String nexChimeMessage = ResourceStrings.getString(context, StringIds.NEXT_CHIME_MESSAGE);
                Toaster.showMessage(nexChimeMessage);
                Calendar c = Calendar.getInstance();
                long timeInMillis = alarmToRing.nextChimeTime;
                c.setTimeInMillis(timeInMillis);
                long rowId = alarmToRing.rowId;
                String title = alarmToRing.title;
                Toaster.showMessage("Next chime (id: " + rowId + "), '" + title + "', time: " + timeInMillis + " = " + CalendarUtils.formatTime(c.getTimeInMillis()));
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent nextChimeIntent = new Intent(context, ChimeApplication.instance.config.monitorClass);
                nextChimeIntent.setAction(ChimeApplication.instance.config.startChimeAction);
                int FLAG_UPDATE_CURRENT2 = ChimeEditFragment.FIRST_INDEX;
                // The row id goes along as a long extra, so the receiver can tell which chime
                // fired.
                nextChimeIntent.putExtra("Key_ChimeId", rowId);
                nextChimeIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                nextChimeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                int nextChimeId = 2;
                PowerHelper.prepare();
                boolean isPrevVersion = true;
                // From API 31 a PendingIntent must state its mutability, hence FLAG_MUTABLE;
                // FLAG_UPDATE_CURRENT makes the existing code-2 PendingIntent carry this intent's
                // Key_ChimeId.
                if (Build.VERSION.SDK_INT >= 31) {
                    pintent = PendingIntent.getBroadcast(context, nextChimeId, nextChimeIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    pintent = PendingIntent.getBroadcast(context, nextChimeId, nextChimeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                int SDK_VERSION = Build.VERSION.SDK_INT;
                // When exact alarms are allowed, which below API 31 needs no check, preference "w"
                // (true when unset) picks setAlarmClock, and false picks
                // setExactAndAllowWhileIdle.
                if (SDK_VERSION >= 31) {
                    // When canScheduleExactAlarms() is false, the inexact setAndAllowWhileIdle is used
                    // and the system may deliver later than timeInMillis.
                    if (alarmManager.canScheduleExactAlarms()) {
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("w", isPrevVersion)) {
                            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, pintent), pintent);
                        } else {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pintent);
                        }
                    } else {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pintent);
                    }
                } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("w", isPrevVersion)) {
                    alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, pintent), pintent);
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMillis, pintent);
                }
            } else {
                // No enabled chime with a time: the broadcast is moved to the far future rather
                // than left at an old time.
                scheduleDefaultAlarm(context);
            }
        } else if (AlarmSettings.getPausedUntil(context) > 0) {
            CalendarUtils.formatTime(AlarmSettings.getPausedUntil(context));
            // The pause end is used as is for the RTC_WAKEUP trigger time.
            long pausedUntil = AlarmSettings.getPausedUntil(context);
            // Chimes are off until this time: the chime broadcast, without a chime id, comes then,
            // and AlarmHandler turns chimes back on.
            Intent untilIntent = new Intent(context, ChimeApplication.instance.config.monitorClass);
            untilIntent.setAction(ChimeApplication.instance.config.startChimeAction);
            untilIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            // Same request code, component and action as the chime alarm, so this replaces any
            // pending chime broadcast; the missing extra and FLAG_ACTIVITY_NEW_TASK do not change
            // that match.
            pintent = PendingIntent.getBroadcast(context, 2, untilIntent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Below API 31 exact delivery is used with no permission check; from 31 only when
            // canScheduleExactAlarms() allows it.
            if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pausedUntil, pintent);
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pausedUntil, pintent);
            }
        }
    }
}
