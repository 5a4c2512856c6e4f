/*
 * Tests arming the next chime and what the chime receiver does when its broadcasts arrive. The
 * Chimes helper inserts rows, reads each row's stored times, finds the armed alarm and fires it.
 * In every test that checks its alarms, ChimeScheduler ends with one chime alarm. Index 0 of a
 * row's times is its next time; after a delivery, index 1 holds the time just delivered. Firing
 * the armed alarm may start the playing service, and it re-arms the following chime. toggle()
 * sends the pause broadcast that parks or resumes chimes, and its state is kept in the same "b"
 * and "bx" preferences.
 */
package com.drabedex.hourlychime.pro.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.preference.PreferenceManager;

import app.chime2.ChimeAlarm;
import chime.scheduler.ChimeScheduler;

import com.drabedex.hourlychime.pro.ProMainActivity;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockAlarmReceiver;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockMonitor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Arming the next chime, and the chime receiver's actions as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
public class ChimeAlarmTest {
    /**
     * The row ids of the two chimes, used to match the row an armed alarm carries.
     */
    private Application app;
    private long first;
    private long second;

    /** Two enabled chimes, ten and twenty minutes ahead. */
    @Before
    public void twoChimes() {
        app = RuntimeEnvironment.getApplication();
        long category = Chimes.category(app);
        ChimeAlarm chime = Chimes.chime(app, category, 10);
        // The sound and volume set here are expected back as extras of the play intent.
        chime.sound = "/sdcard/Ringtones/first.mp3";
        chime.volume = 70;
        first = Chimes.insert(app, chime);
        second = Chimes.insert(app, Chimes.chime(app, category, 20));
    }

    @Test
    public void schedulingArmsTheEarlierChime() {
        ChimeScheduler.scheduleNextChime(app);
        List<ShadowAlarmManager.ScheduledAlarm> armed = Chimes.alarms(app).getScheduledAlarms();
        // Two enabled chimes still give a single armed alarm.
        assertEquals(1, armed.size());
        long time = Chimes.times(app, first)[0];
        assertTrue(time < Chimes.times(app, second)[0]);
        assertEquals(time, armed.get(0).getTriggerAtMs());
        assertEquals(first, Chimes.armedId(armed.get(0)));
    }

    @Test
    public void deliveredChimeStartsItsSoundAndArmsTheNext() {
        ChimeScheduler.scheduleNextChime(app);
        long time = Chimes.times(app, first)[0];
        Chimes.fire(app);
        Intent play = shadowOf(app).getNextStartedService();
        // The play request goes as a service intent to AlarmClockAlarmReceiver, carrying the row's
        // sound, volume and stream type 0.
        assertEquals(AlarmClockAlarmReceiver.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getAction().endsWith("ACTION_PLAYSONG"));
        assertEquals("/sdcard/Ringtones/first.mp3", play.getStringExtra("INTENT_SongPath"));
        assertEquals(70, play.getIntExtra("INTENT_SongVolume", 0));
        assertEquals(0, play.getIntExtra("INTENT_StreamType", -1));
        // After delivery, the time just played moves to index 1 of the first chime's times.
        assertEquals(time, Chimes.times(app, first)[1]);
        ShadowAlarmManager.ScheduledAlarm next = Chimes.alarms(app).peekNextScheduledAlarm();
        // The next alarm now points at the second chime.
        assertEquals(second, Chimes.armedId(next));
        assertEquals(Chimes.times(app, second)[0], next.getTriggerAtMs());
    }

    /**
     * A time comes twice with its row unchanged when it arrives while chimes are off: that delivery
     * records it as played, and once chimes are on again the same time is armed and delivered again.
     */
    @Test
    public void secondDeliveryOfTheSameTimeIsDropped() {
        ChimeScheduler.scheduleNextChime(app);
        long time = Chimes.times(app, first)[0];
        // A copy of the armed broadcast is kept so the same delivery can be sent by hand while
        // chimes are off.
        Intent chimeBroadcast = new Intent(shadowOf(Chimes.alarms(app).peekNextScheduledAlarm().operation).getSavedIntent());
        toggle();
        // While chimes are off, the delivery starts nothing but still records the time as played.
        Chimes.broadcast(app, chimeBroadcast);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(time, Chimes.times(app, first)[1]);
        toggle();
        // Turning chimes on re-arms that same time, because the row's next time is unchanged.
        assertEquals(time, Chimes.alarms(app).peekNextScheduledAlarm().getTriggerAtMs());
        // This second delivery matches the recorded time, so nothing plays.
        Chimes.fire(app);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void silentModeSkipsChimesWithoutTheSilentFlag() {
        ChimeAlarm silentToo = Chimes.chime(app, Chimes.category(app), 30);
        // Bit 32 is what lets this third chime play while the ringer is silent, as the assertions
        // below show.
        silentToo.flags.bits |= 32;
        long third = Chimes.insert(app, silentToo);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ChimeScheduler.scheduleNextChime(app);
        // The first two chimes lack the bit, so both deliveries are skipped and nothing is
        // started.
        Chimes.fire(app);
        Chimes.fire(app);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(third, Chimes.armedId(Chimes.alarms(app).peekNextScheduledAlarm()));
        Chimes.fire(app);
        Intent play = shadowOf(app).getNextStartedService();
        // The chime that plays in silent mode is expected to carry INTENT_Vibrate as false.
        assertFalse(play.getBooleanExtra("INTENT_Vibrate", true));
    }

    @Test
    public void toggleParksAndResumesChimes() {
        // a turn-on time left from an earlier "off until" doesn't bring chimes turned off here back on
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("bx", 1000L).commit();
        ChimeScheduler.scheduleNextChime(app);
        toggle();
        // Scheduling again while off keeps the single alarm parked rather than arming a chime.
        ChimeScheduler.scheduleNextChime(app);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("b", false));
        List<ShadowAlarmManager.ScheduledAlarm> armed = Chimes.alarms(app).getScheduledAlarms();
        assertEquals(1, armed.size());
        assertEquals(Long.MAX_VALUE, armed.get(0).getTriggerAtMs());
        // Turning on clears "b" and arms the first chime at its own time.
        toggle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("b", true));
        assertEquals(first, Chimes.armedId(Chimes.alarms(app).peekNextScheduledAlarm()));
        assertEquals(Chimes.times(app, first)[0], Chimes.alarms(app).peekNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void bootArmsTheEarlierChime() {
        assertTrue(Chimes.alarms(app).getScheduledAlarms().isEmpty());
        // Boot alone arms the earliest chime, with nothing armed before it.
        Chimes.broadcast(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm armed = Chimes.alarms(app).peekNextScheduledAlarm();
        assertEquals(first, Chimes.armedId(armed));
        assertEquals(Chimes.times(app, first)[0], armed.getTriggerAtMs());
    }

    @Test
    public void chimeWithNoteFlagPostsItsNote() {
        ChimeAlarm noted = Chimes.chime(app, Chimes.category(app), 5);
        noted.title = "Pills";
        noted.note = "Take the blue one";
        // With bit 4096 set, the delivery posts a notification with the chime's title and note.
        noted.flags.bits |= 4096;
        long id = Chimes.insert(app, noted);
        ChimeScheduler.scheduleNextChime(app);
        Chimes.fire(app);
        // The notification id is 1025 plus the row id; a row id of 3, for example, would give
        // 1028.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((int) (1025 + id));
        assertEquals("Pills", note.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Take the blue one", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens ProMainActivity with the chime's id in Key_ChimeId.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(ProMainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getLongExtra("Key_ChimeId", -1));
    }

    /** The pause toggle as the widget sends it. */
    private void toggle() {
        // Addressed explicitly to AlarmClockMonitor, so only that receiver gets the toggle.
        Chimes.broadcast(app, new Intent("com.drabedex.hourlychime.pro.TOGGLE_CHIME").setClass(app, AlarmClockMonitor.class));
    }
}
