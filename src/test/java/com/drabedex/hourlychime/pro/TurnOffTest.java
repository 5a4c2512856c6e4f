/*
 * Tests the turn-off screen, opened from the category list's options menu. Each test prepares the
 * device, seeds one hourly chime row, launches the app and taps the screen's buttons. It then
 * reads two default preferences and the single chime alarm. "b" is true while chimes are off, and
 * "bx" holds the turn-on time, or 0 when there is none. While chimes are off with no turn-on time,
 * the alarm is parked at Long.MAX_VALUE; with a turn-on time, it fires at that time instead.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.res.IdRes;
import app.settings.ChimeListFragment;
import app.settings.TurnOffChimesFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** "Turn chimes off" (type 17), from the category list's options menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TurnOffTest {

    /**
     * Clicks the options menu item and idles so the new screen is committed before it is read
     * back.
     */
    static TurnOffChimesFragment openTurnOff(ProMainActivity a) {
        shadowOf(a).clickMenuItem(IdRes.MlltMxhd_kwdbOvOwmCgjjdi);
        idle();
        return (TurnOffChimesFragment) screen(a);
    }

    /**
     * The store where "b" and "bx" live.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    @Test
    public void turnOffNowParksTheChime() throws Exception {
        quietDevice();
        addChime(4102444800000L);
        ProMainActivity a = launch().get();
        // Before anything is turned off, the chime alarm has a real trigger time.
        assertNotEquals(Long.MAX_VALUE, chimeAlarm().getTriggerAtMs());
        openTurnOff(a);
        Start.shot(a, "target/turn-off.png");
        // The first button turns chimes off with no end: "b" becomes true, "bx" 0, the alarm is
        // parked, and the app returns to the chime list.
        tap(screen(a).getView(), IdRes.toglf_skseOrtCpmdlq_cqmTvipOts);
        assertTrue(prefs().getBoolean("b", false));
        assertEquals(0L, prefs().getLong("bx", -1L));
        assertEquals(Long.MAX_VALUE, chimeAlarm().getTriggerAtMs());
        assertTrue(screen(a) instanceof ChimeListFragment);
    }

    @Test
    public void offUntilATimeThatHasComeTurnsChimesBackOnWhenItsAlarmArrives() throws Exception {
        quietDevice();
        addChime(4102444800000L);
        ProMainActivity a = launch().get();
        // this minute, picked as the pickers' own start value is set
        TurnOffChimesFragment screen = openTurnOff(a);
        // Setting both pickers to now makes the turn-on moment no later than the current time,
        // which is what the check below allows.
        screen.datePicker.setDate(System.currentTimeMillis());
        screen.timePicker.setHourAndMinutes(System.currentTimeMillis());
        tap(screen.getView(), IdRes.toglf_skseOrtCpmdlq_cqmTvipOtsUrkpj);
        long until = prefs().getLong("bx", 0L);
        assertTrue(prefs().getBoolean("b", false));
        assertTrue(until > 0 && until <= System.currentTimeMillis());
        // With a turn-on time, the chime alarm is armed for that moment instead of being parked.
        assertEquals(until, chimeAlarm().getTriggerAtMs());

        // Delivering that alarm turns chimes back on, clearing "b" and "bx" and arming the next
        // real chime.
        shadowOf(app().getSystemService(AlarmManager.class)).fireAlarm(chimeAlarm());
        idle();
        assertFalse(prefs().getBoolean("b", true));
        assertEquals(0L, prefs().getLong("bx", -1L));
        // the next chime of the hourly row
        assertEquals(1L, shadowOf(chimeAlarm().operation).getSavedIntent().getLongExtra("Key_ChimeId", -1));
        assertTrue(chimeAlarm().getTriggerAtMs() > System.currentTimeMillis());
    }

    @Test
    public void offUntilTomorrowSevenThenOnAgain() {
        // west of Greenwich the picker's day (midnight UTC) falls on the evening before
        TimeZone zone = TimeZone.getDefault();
        // The previous default zone is restored in the finally block so later tests in the same
        // JVM keep their zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            offUntilTomorrowSeven();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    void offUntilTomorrowSeven() {
        quietDevice();
        addChime(4102444800000L);
        // A 24-hour clock lets the hour field take 7 as 07:00 with no AM/PM choice.
        Settings.System.putString(app().getContentResolver(), Settings.System.TIME_12_24, "24");
        ProMainActivity a = launch().get();
        View screen = openTurnOff(a).getView();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // the date, typed in the picker's text field in the device's short date format
        tap(screen, IdRes.toglf_skseOrtCpmdlq_qoeDbkg);
        View picker = dialogView(a, "DATEPICKER_TAG");
        // The header toggle switches the date picker from the calendar to its text field.
        tap(picker, com.google.android.material.R.id.mtrl_picker_header_toggle);
        // Whitespace is stripped from the device's short date pattern, so a pattern such as "d. M.
        // yy" becomes "d.M.yy" before the date is formatted with it.
        SimpleDateFormat typed = new SimpleDateFormat(((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()))
                .toLocalizedPattern().replaceAll("\\s+", ""), Locale.getDefault());
        Start.find(picker, EditText.class).setText(typed.format(tomorrow.getTime()));
        idle();
        tap(picker, com.google.android.material.R.id.confirm_button);
        // the time, typed in the picker's keyboard mode
        tap(screen, IdRes.toglf_skseOrtCpmdlq_qoeTjdg);
        picker = dialogView(a, "TIMEPICKER_TAG");
        // The mode button switches the time picker to keyboard entry.
        tap(picker, com.google.android.material.R.id.material_timepicker_mode_button);
        Start.find(picker.findViewById(com.google.android.material.R.id.material_hour_text_input), EditText.class).setText("7");
        Start.find(picker.findViewById(com.google.android.material.R.id.material_minute_text_input), EditText.class).setText("00");
        tap(picker, com.google.android.material.R.id.material_timepicker_ok_button);

        tap(screen, IdRes.toglf_skseOrtCpmdlq_cqmTvipOtsUrkpj);
        // The expected turn-on time is tomorrow at 07:00:00.000 in the default zone.
        Calendar until = (Calendar) tomorrow.clone();
        until.set(Calendar.HOUR_OF_DAY, 7);
        until.set(Calendar.MINUTE, 0);
        until.set(Calendar.SECOND, 0);
        until.set(Calendar.MILLISECOND, 0);
        assertTrue(prefs().getBoolean("b", false));
        assertEquals(until.getTimeInMillis(), prefs().getLong("bx", 0L));
        assertEquals(until.getTimeInMillis(), chimeAlarm().getTriggerAtMs());
        // after a restart of the device the turn-on time is armed again
        app().getSystemService(AlarmManager.class).cancel(chimeAlarm().operation);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app().getPackageName()));
        idle();
        assertEquals(until.getTimeInMillis(), chimeAlarm().getTriggerAtMs());

        // back on: the first button now turns chimes on and reschedules the next chime
        screen = openTurnOff(a).getView();
        // With chimes off, the first button's label reads as the turn-on text.
        assertEquals(app().getString(resources.StringIds.toglf_skseOrtCpmdlq_urqdOe), ((TextView) screen.findViewById(IdRes.toglf_skseOrtCpmdlq_cqmTvipOts)).getText().toString());
        tap(screen, IdRes.toglf_skseOrtCpmdlq_cqmTvipOts);
        assertFalse(prefs().getBoolean("b", true));
        assertEquals(0L, prefs().getLong("bx", -1L));
        assertNotEquals(Long.MAX_VALUE, chimeAlarm().getTriggerAtMs());
        // The re-armed chime carries alarm clock info, so it was set as an alarm clock.
        assertNotNull(chimeAlarm().getAlarmClockInfo());
    }
}
