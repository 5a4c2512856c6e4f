/*
 * Checks under Robolectric how ChimeAlarm.scheduleNextChime fills nextChimeTime. Each test covers
 * one case: the repeat type's minute, the weekday mask and enabled hours, sun events with offset
 * and seconds, a chime missed moments ago, flag 16384, and seconds already taken by stored chimes.
 * The chime helper builds each alarm. nextAtMinute, at and weekdayBit then recompute the expected
 * instant from the current clock with Calendar, so every expectation is epoch milliseconds in the
 * default time zone.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.*;

import android.app.Application;

import app.chime.data.ChimeRepository;
import app.chime2.ChimeAlarm;
import database.ChimeDatabaseHelper;
import location.GeoLocation;
import solar.SolarEventCalculator;
import solar.SunEvent;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ChimeAlarm.scheduleNextChime: the next time of a chime from its hours, minute, weekdays or sun event. */
@RunWith(RobolectricTestRunner.class)
public class ChimeNextTimeTest {
    /**
     * Robolectric's application, passed as the context to every ChimeAlarm and scheduling call.
     */
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * weekdays is a seven-bit mask in the layout weekdayBit produces, so 127 is every day. days
     * holds one flag per hour 0–23, and an empty hours list leaves every hour off.
     */
    ChimeAlarm chime(int weekdays, int repeatType, int minute, int... hours) {
        ChimeAlarm c = new ChimeAlarm(1, weekdays, repeatType, app);
        c.setMinute(minute);
        // A fresh 24-entry array replaces whatever the constructor put there, so only the listed
        // hours are on.
        c.days = new boolean[24];
        for (int h : hours) {
            c.days[h] = true;
        }
        return c;
    }

    /**
     * With every hour on, only the weekday mask and the minute shape the result.
     */
    static final int[] EVERY_HOUR = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};

    /** The next whole minute m of any hour after now. */
    static long nextAtMinute(int m) {
        Calendar t = Calendar.getInstance();
        t.set(Calendar.MINUTE, m);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        // Example: at 10:20 with m = 15, 10:15 is not after now, so 11:15 is returned. A time
        // equal to now also moves on by an hour.
        if (t.getTimeInMillis() <= System.currentTimeMillis()) {
            t.add(Calendar.HOUR_OF_DAY, 1);
        }
        return t.getTimeInMillis();
    }

    /** The hour of the day that many days from today. */
    static long at(int days, int hour) {
        Calendar t = Calendar.getInstance();
        // The day is added before the hour is set, so at(1, 0) is the midnight that starts
        // tomorrow.
        t.add(Calendar.DAY_OF_MONTH, days);
        t.set(Calendar.HOUR_OF_DAY, hour);
        t.set(Calendar.MINUTE, 0);
        t.set(Calendar.SECOND, 0);
        t.set(Calendar.MILLISECOND, 0);
        return t.getTimeInMillis();
    }

    /** Weekday bit (bit 0 Monday) of the day that many days from today. */
    static int weekdayBit(int days) {
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DAY_OF_MONTH, days);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Monday gives (2 + 5) % 7 = 0 (bit
        // 0) and Sunday gives (1 + 5) % 7 = 6 (bit 6).
        return 1 << ((t.get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    @Test
    public void repeatTypesGiveMinutesZeroFifteenThirtyFortyFiveOrTheChimesOwn() {
        int[] minutes = {0, 15, 30, 45};
        // Types 1 to 4 ignore the chime's own minute 7 and land on minutes[type - 1].
        for (int type = 1; type <= 4; type++) {
            ChimeAlarm c = chime(127, type, 7, EVERY_HOUR);
            c.scheduleNextChime(app);
            assertEquals("repeat type " + type, nextAtMinute(minutes[type - 1]), c.nextChimeTime);
        }
        ChimeAlarm own = chime(127, 5, 7, EVERY_HOUR);
        own.seconds = 20;
        own.scheduleNextChime(app);
        // Type 5 keeps minute 7, and the 20 seconds are added as 20000 ms.
        assertEquals(nextAtMinute(7) + 20000, own.nextChimeTime);
    }

    @Test
    public void weekdayMaskMovesToTheNextEnabledDay() {
        // Today left out: the first hour of tomorrow.
        ChimeAlarm notToday = chime(127 & ~weekdayBit(0), 1, 0, EVERY_HOUR);
        notToday.scheduleNextChime(app);
        // Today's bit is cleared and every hour is on, so the first match is hour 0 of the next
        // day.
        assertEquals(at(1, 0), notToday.nextChimeTime);
        // Only the day after tomorrow, at 6:00 and 18:00.
        ChimeAlarm oneDay = chime(weekdayBit(2), 1, 0, 18, 6);
        oneDay.scheduleNextChime(app);
        assertEquals(at(2, 6), oneDay.nextChimeTime);
        // No weekday or no hour: no next time.
        ChimeAlarm noDays = chime(0, 1, 0, EVERY_HOUR);
        noDays.scheduleNextChime(app);
        // -1 is the value for no next time, whether the mask is empty or no hour is on.
        assertEquals(-1L, noDays.nextChimeTime);
        ChimeAlarm noHours = chime(127, 1, 0);
        noHours.scheduleNextChime(app);
        assertEquals(-1L, noHours.nextChimeTime);
    }

    @Test
    public void sunEventsFollowTheirFlagPlusOffsetAndSeconds() {
        // The arrays pair by index: each event flag goes with one zenith and with rising (true) or
        // setting (false).
        long[] flags = {65536L, 131072L, 262144L, 524288L};
        SunEvent[] zenith = {SunEvent.STANDARD, SunEvent.EXTENDED, SunEvent.EXTENDED, SunEvent.STANDARD};
        boolean[] rising = {true, true, false, false};
        SolarEventCalculator sun = new SolarEventCalculator();
        sun.location = new GeoLocation(52.23, 21.01);
        sun.timeZone = TimeZone.getDefault();
        for (int i = 0; i < 4; i++) {
            ChimeAlarm c = chime(127, 5, 0, 12);
            c.flags.setFlag(true, 32768L);
            c.flags.setFlag(true, flags[i]);
            // Same coordinates as the reference calculator above, so both compute the same event
            // times.
            c.sun.location = new GeoLocation(52.23, 21.01);
            c.sun.offsetMinutes = -25;
            c.seconds = 9;
            c.scheduleNextChime(app);
            Calendar day = Calendar.getInstance();
            long expected;
            // Walks forward day by day from today until event − 25 min + 9 s lies after now, so an
            // event already past today moves to a later day.
            do {
                // computeSolarEventTime gives local decimal hours, and getLocalTimeAsCalendar
                // turns them into an instant on that day.
                Calendar event = SolarEventCalculator.getLocalTimeAsCalendar(sun.computeSolarEventTime(zenith[i], day, rising[i]), day);
                expected = event.getTimeInMillis() - 25 * 60000L + 9000L;
                day.add(Calendar.DAY_OF_MONTH, 1);
            } while (expected <= System.currentTimeMillis());
            assertEquals("event flag " + flags[i], expected, c.nextChimeTime);
        }
        // The events themselves on a known day: Warsaw, 21 December 2026.
        sun.timeZone = TimeZone.getTimeZone("Europe/Warsaw");
        Calendar solstice = Calendar.getInstance(sun.timeZone);
        solstice.set(2026, Calendar.DECEMBER, 21, 12, 0);
        // Results are decimal hours, for example 7 + 43/60 ≈ 7.717. The 0.05 h tolerance is three
        // minutes.
        assertEquals(7 + 43 / 60.0, sun.computeSolarEventTime(SunEvent.EXTENDED, solstice, true), 0.05);
        assertEquals(15 + 25 / 60.0, sun.computeSolarEventTime(SunEvent.EXTENDED, solstice, false), 0.05);
        assertEquals(7 + 2 / 60.0, sun.computeSolarEventTime(SunEvent.STANDARD, solstice, true), 0.05);
        assertEquals(16 + 7 / 60.0, sun.computeSolarEventTime(SunEvent.STANDARD, solstice, false), 0.05);
    }

    @Test
    public void missedChimeWithinTenSecondsIsDueInOneSecond() {
        ChimeAlarm missed = chime(127, 1, 0, EVERY_HOUR);
        long before = System.currentTimeMillis();
        missed.lastUpdated = before - 60000;
        missed.nextChimeTime = before - 3000;
        missed.scheduleNextChime(app);
        // The chime was due 3 s ago and was last updated a minute before that, so it is expected
        // about one second after the call. The bounds allow for time spent inside
        // scheduleNextChime.
        assertTrue(missed.nextChimeTime >= before + 1000 && missed.nextChimeTime <= System.currentTimeMillis() + 1000);
        // Missed longer ago, or already played: the regular next time.
        ChimeAlarm late = chime(127, 1, 0, EVERY_HOUR);
        late.lastUpdated = before - 60000;
        // 20 s late is beyond ten seconds, so the regular next :00 applies.
        late.nextChimeTime = before - 20000;
        late.scheduleNextChime(app);
        assertEquals(nextAtMinute(0), late.nextChimeTime);
        ChimeAlarm played = chime(127, 1, 0, EVERY_HOUR);
        played.nextChimeTime = before - 3000;
        // lastUpdated later than the missed time is the case this block calls already played.
        played.lastUpdated = before - 2000;
        played.scheduleNextChime(app);
        assertEquals(nextAtMinute(0), played.nextChimeTime);
    }

    @Test
    public void skipFlagSearchesAfterTheCurrentNextTime() {
        ChimeAlarm c = chime(127, 1, 0, EVERY_HOUR);
        c.nextChimeTime = nextAtMinute(0);
        c.lastUpdated = c.nextChimeTime;
        c.flags.setFlag(true, 16384L);
        c.scheduleNextChime(app);
        // With flag 16384 set and the current next time at the coming :00, the search starts past
        // it, so the expected time is 3600000 ms (one hour) later.
        assertEquals(nextAtMinute(0) + 3600000L, c.nextChimeTime);
    }

    @Test
    public void timeTakenByOtherChimesMovesOnBySeconds() {
        long slot = nextAtMinute(30);
        ChimeDatabaseHelper h = new ChimeDatabaseHelper(app);
        for (int i = 0; i < 2; i++) {
            ChimeAlarm other = chime(127, 5, 30, EVERY_HOUR);
            other.nextChimeTime = slot + i * 1000L;
            // Stored through the app's own row writer, so scheduleNextChime reads them as real
            // chimes occupying slot and slot + 1 s.
            h.getWritableDatabase().insert("chime", null, ChimeRepository.toContentValues(other, app));
        }
        h.close();
        ChimeAlarm c = chime(127, 5, 30, EVERY_HOUR);
        c.rowId = 99;
        c.scheduleNextChime(app);
        // Both seconds are taken, so the chime moves on to the first free one, slot + 2000 ms.
        assertEquals(slot + 2000L, c.nextChimeTime);
    }
}
