/*
 * Opens the chime behaviour settings from the settings screen and checks that each toggle stores
 * its value in the default shared preferences and acts at once. The effects covered are moving the
 * chime alarm between an alarm clock and an exact idle alarm, restarting the background service,
 * and showing stored options again when the screen is reopened. Each test first calls quietDevice;
 * where an alarm is checked, it also adds a chime with a fixed trigger time.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.R;
import app.alarm.AlarmSettings;
import app.res.IdRes;
import app.settings2.ChimeSettingsFragment;
import com.drabedex.hourlychime.pro.service.alarmclock.AlarmClockBackgroundService;
import com.drabedex.preference.TogglePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Chime behaviour settings (type 9), opened from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class ChimeBehaviourTest {

    static ProMainActivity openChimeBehaviour() {
        // Goes through the settings screen, taps its chime behaviour row and fails at once if
        // another fragment opens.
        ProMainActivity a = SettingsTest.openSettings(launch());
        tap(screen(a).getView(), R.id.jlrsjkfi_gtrAqdeejcc);
        assertTrue(screen(a) instanceof ChimeSettingsFragment);
        return a;
    }

    @Test
    public void alarmClockOptionReschedulesTheNextChime() {
        quietDevice();
        addChime(4102444800000L);
        ProMainActivity a = openChimeBehaviour();
        assertNotNull("default: the chime is set as an alarm clock", chimeAlarm().getAlarmClockInfo());

        // Turning the option off stores false under w and reschedules the chime as an exact alarm
        // allowed while idle, with no alarm clock info and a real trigger time rather than
        // Long.MAX_VALUE.
        tap(screen(a).getView(), IdRes.jlrsjkfi_kixAyivdMymbddhMffq);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("w", true));
        ShadowAlarmManager.ScheduledAlarm exact = chimeAlarm();
        assertNull(exact.getAlarmClockInfo());
        assertTrue(exact.isAllowWhileIdle());
        assertNotEquals(Long.MAX_VALUE, exact.getTriggerAtMs());

        // Turning it back on sets the chime as an alarm clock again.
        tap(screen(a).getView(), IdRes.jlrsjkfi_kixAyivdMymbddhMffq);
        assertNotNull(chimeAlarm().getAlarmClockInfo());
    }

    @Test
    public void keepAliveOptionRestartsTheService() {
        quietDevice();
        ProMainActivity a = openChimeBehaviour();
        // Clearing the recorded services first means the next started service below must come from
        // the tap.
        shadowOf(app()).clearStartedServices();
        tap(screen(a).getView(), IdRes.jlrsjkfi_kixCbvwkhlsNlsygzemhvwr);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("z", false));
        // The tap stops the background service and then starts it again.
        assertEquals(AlarmClockBackgroundService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(AlarmClockBackgroundService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void notificationAndStreamOptionsAreStoredAndShownAgain() {
        quietDevice();
        ProMainActivity a = openChimeBehaviour();
        tap(screen(a).getView(), IdRes.jlrsjkfi_kixPbaxNvrhgfbquzqzOaWiry);
        tap(screen(a).getView(), IdRes.jlrsjkfi_kixUfmNfagejzzjjfpPsekieayffMntf);
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(a);
        assertTrue(p.getBoolean("ac", false));
        assertTrue(AlarmSettings.useAlternateStream(a));

        // After going back and reopening, a new fragment reads both options as checked.
        back(a);
        tap(screen(a).getView(), R.id.jlrsjkfi_gtrAqdeejcc);
        ChimeSettingsFragment f = (ChimeSettingsFragment) screen(a);
        assertTrue(f.thirdToggle.checked);
        assertTrue(f.fourthToggle.checked);
    }
}
