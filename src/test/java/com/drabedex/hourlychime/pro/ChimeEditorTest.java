/*
 * Exercises the chime editor opened from a category, through the flows named by the test methods.
 * These are creating and saving through the leave dialog, the spoken and sun kinds, copy, delete,
 * discard, the sound preview, the phone state permission prompt and restoring an open dialog.
 * Tests seed a category by its days mask, start the activity and reach the editor with the ChimeUi
 * helpers, then change preferences through their dialogs. They check the chime table, the alarm
 * scheduled in the shadow AlarmManager and the category's chime list. Expected times are computed
 * separately, by nextSlot or by a SolarEventCalculator, and compared with the stored time, the
 * alarm and the formatted row text.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.ChimeUi.*;
import static com.drabedex.hourlychime.pro.Screens.answer;
import static com.drabedex.hourlychime.pro.Screens.app;
import static com.drabedex.hourlychime.pro.Screens.idle;
import static com.drabedex.hourlychime.pro.Screens.shown;
import static com.drabedex.hourlychime.pro.Screens.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.chime2.ChimeSpeechText;
import app.chime2.LocaleResolver;
import app.res.IdRes;
import app.settings.ChimeCategoryEditFragment;
import app.settings.ChimeEditFragment;
import app.sound.SoundService;
import com.drabedex.preference.R;
import com.drabedex.preference.v3.MultipleItemsListPreference;
import location.GeoLocation;
import solar.SolarEventCalculator;
import solar.SunEvent;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The chime editor (screen 5) as the category screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChimeEditorTest {

    /** Text of the row view with that id in the category's chime list. */
    static String rowText(FragmentActivity a, int position, int id) throws InterruptedException {
        // Casts the shown fragment to the category editor, waits until its chime list holds the
        // position, and lays the list out so that findViewHolderForAdapterPosition, which returns
        // null for a position with no bound view, finds the row.
        ChimeCategoryEditFragment category = (ChimeCategoryEditFragment) shown(a);
        until(() -> category.chimeListFragment.recyclerView.getAdapter().getItemCount() > position);
        layout(category.chimeListFragment.recyclerView);
        return ((TextView) category.chimeListFragment.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The first time still ahead at one of the hours with the minute and second, Monday to Friday. */
    static Calendar nextSlot(int minute, int second, int... hours) {
        // Days are tried from today onward with no upper limit, and within a day the hours in the
        // order given; so hours must be ascending to get the earliest time, and must not be empty
        // or the loop never ends. Example: on a Friday at 18:00 with hours 9 and 17, both Friday
        // slots are past, Saturday and Sunday are skipped, and Monday 9:30:15 is returned.
        for (int day = 0; ; day++) {
            for (int hour : hours) {
                // Each try starts again from now, so the day offset is added to today rather than
                // accumulated.
                Calendar t = Calendar.getInstance();
                t.add(Calendar.DAY_OF_MONTH, day);
                t.set(Calendar.HOUR_OF_DAY, hour);
                t.set(Calendar.MINUTE, minute);
                t.set(Calendar.SECOND, second);
                t.set(Calendar.MILLISECOND, 0);
                // Only Monday to Friday count, matching the mask 31 category of the test that
                // calls this.
                int weekday = t.get(Calendar.DAY_OF_WEEK);
                if (t.getTimeInMillis() > System.currentTimeMillis() && weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
                    return t;
                }
            }
        }
    }

    @Test
    public void newChimeSavedThroughLeaveDialogKeepsEveryField() throws Exception {
        // Mask 31 is Monday to Friday, the days nextSlot accepts.
        long category = category(31);
        // Without this permission, the lock screen toggle asks for it instead of checking, as
        // callFlagAsksForThePhoneStatePermission shows; granting it first lets the tap below check
        // the toggle.
        shadowOf(app()).grantPermissions("android.permission.READ_PHONE_STATE");
        FragmentActivity a = start();
        ChimeEditFragment e = newChime(a, category);
        edit(e.titleEditor, () -> e.titleEditor.editText.setText("Work bell"));
        edit(e.multiItemsList, () -> {
            try {
                // Hour 12 starts checked on a new chime, so tapping 12, 9 and 17 leaves exactly 9
                // and 17 checked.
                tapRow(e.multiItemsList.recyclerView, 12);
                tapRow(e.multiItemsList.recyclerView, 9);
                tapRow(e.multiItemsList.recyclerView, 17);
            } catch (InterruptedException x) {
                throw new AssertionError(x);
            }
        });
        edit(e.minutesPicker, () -> e.minutesPicker.numberPicker.setValue(30));
        edit(e.secondsPicker, () -> e.secondsPicker.numberPicker.setValue(15));
        layout(e.getView());
        SeekBar bar = e.volumeSeekBar.seekBar;
        // Touches the bar at 60 percent of its track inside the padding; the progress read back is
        // later checked only to lie between 50 and 70.
        float x = bar.getPaddingLeft() + 0.6f * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, x, 1, 0));
        int volume = bar.getProgress();
        choose(e.ringtoneList, "3");
        // Each tap flips a toggle; the reopened screen shows silent mode ended unchecked and the
        // other four checked.
        tap(e.vibrateToggle);
        tap(e.showNotificationToggle);
        tap(e.silentModeToggle);
        tap(e.lockScreenToggle);
        tap(e.overrideToggle);
        edit(e.passwordEditor, () -> e.passwordEditor.editText.setText("Stand up"));
        edit(e.volumeNumberPicker, () -> e.volumeNumberPicker.numberPicker.setValue(3));
        Start.shot(a, "target/chime_editor.png");

        // Leaving with unsaved changes asks first; the answer given here saves the chime.
        a.onBackPressed();
        answer(a, "z", true);

        // The next time: the first Monday-to-Friday 9:30:15 or 17:30:15 still ahead.
        Calendar next = nextSlot(30, 15, 9, 17);
        // Saving returns to the category screen, whose first row shows the title and the formatted
        // next time.
        assertTrue(shown(a) instanceof ChimeCategoryEditFragment);
        assertEquals("Work bell", rowText(a, 0, IdRes.toglf_snuCjuarTmksc));
        assertEquals(LocaleResolver.formatAlarmTime(next.getTimeInMillis(), a), rowText(a, 0, IdRes.toglf_snuCjuarTmdl));
        // The same time is stored in the chime row and used for the next scheduled alarm.
        Cursor c = query("SELECT time FROM chime");
        assertTrue(c.moveToFirst());
        assertEquals(next.getTimeInMillis(), c.getLong(0));
        c.close();
        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        assertEquals(next.getTimeInMillis(), shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());

        // Reopening gives a new editor loaded from the row, so each check below proves that a
        // field was stored.
        ChimeEditFragment reopened = openChime(a, 0);
        assertNotSame(e, reopened);
        assertEquals("Work bell", reopened.titleEditor.getText());
        boolean[] hours = reopened.multiItemsList.getCheckedItems();
        assertTrue(hours[9] && hours[17] && !hours[12]);
        assertEquals(30, reopened.minutesPicker.getValue());
        // The hour texts followed the minute: 9 speaks the 9:30 text, not the 9:00 one it was created with.
        assertEquals(ChimeSpeechText.buildTexts(reopened.chime, a)[9], reopened.chime.labels.ttsTexts[9]);
        assertEquals(15, reopened.secondsPicker.getValue());
        assertEquals(volume, reopened.volumeSeekBar.getPosition());
        assertTrue(volume > 50 && volume < 70);
        assertEquals("3", reopened.ringtoneList.getValue());
        assertTrue(reopened.vibrateToggle.checked && reopened.showNotificationToggle.checked && reopened.lockScreenToggle.checked);
        assertFalse(reopened.silentModeToggle.checked);
        assertTrue(reopened.overrideToggle.checked);
        assertEquals("Stand up", reopened.passwordEditor.getText());
        assertEquals(3, reopened.volumeNumberPicker.getValue());
        // A freshly loaded screen reports no unsaved changes.
        assertFalse(reopened.hasUnsavedChanges);
    }

    @Test
    public void spokenTimeAndItsHourTextAreKept() throws Exception {
        long category = category(127);
        FragmentActivity a = start();
        ChimeEditFragment e = newChime(a, category);
        // Choosing sound type 2 stores ring type 3 on the chime.
        choose(e.soundTypeList, "2");
        assertEquals(3, e.chime.ringType);
        // An hour's text is written to the row at once.
        edit(e.ttsSoundSelectors[12].ttsTextPreference, () -> e.ttsSoundSelectors[12].ttsTextPreference.editText.setText("Lunch time"));
        // ttstext keeps one text per hour joined by '#', so element 12 is the noon text.
        Cursor c = query("SELECT ttstext FROM chime");
        assertTrue(c.moveToFirst());
        assertEquals("Lunch time", c.getString(0).split("#")[12]);
        c.close();
        a.onBackPressed();
        answer(a, "z", true);
        ChimeEditFragment reopened = openChime(a, 0);
        // After saving and reopening, both the sound type and the hour 12 text come back.
        assertEquals("2", reopened.soundTypeList.getValue());
        assertEquals("Lunch time", reopened.ttsSoundSelectors[12].getText());
    }

    @Test
    public void sunChimeGetsThatDaysSunsetPlusOffset() throws Exception {
        long category = category(127);
        FragmentActivity a = start();
        ChimeEditFragment e = newChime(a, category);
        // Choosing the sun kind opens the place and event dialog at once.
        choose(e.sunriseList, "1");
        assertTrue(e.sunriseSunsetPreference.customDialog.dialog.isShowing());
        // Picks sunset, a place and a 10 minute offset, then confirms.
        e.sunriseSunsetPreference.optionGroup.check(R.id.sunriseSunset_rbSunset);
        e.sunriseSunsetPreference.latitudeEdit.setText("52.23");
        e.sunriseSunsetPreference.longitudeEdit.setText("21.01");
        e.sunriseSunsetPreference.minutesEdit.setText("10");
        e.sunriseSunsetPreference.customDialog.views.positiveButton.performClick();
        idle();
        a.onBackPressed();
        answer(a, "z", true);

        // Rebuilds the expected time independently: that place's sunset in the default time zone
        // plus 10 minutes, moving one day at a time until the result lies ahead of now.
        SolarEventCalculator sun = new SolarEventCalculator();
        sun.location = new GeoLocation(52.23, 21.01);
        sun.timeZone = TimeZone.getDefault();
        Calendar day = Calendar.getInstance();
        long expected;
        do {
            Calendar sunset = SolarEventCalculator.getLocalTimeAsCalendar(sun.computeSolarEventTime(SunEvent.EXTENDED, day, false), day);
            sunset.add(Calendar.MINUTE, 10);
            expected = sunset.getTimeInMillis();
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (expected <= System.currentTimeMillis());
        Cursor c = query("SELECT time, gps FROM chime");
        assertTrue(c.moveToFirst());
        assertEquals(expected, c.getLong(0));
        // The gps column keeps latitude, longitude and offset joined by ';'.
        assertEquals("52.23;21.01;10", c.getString(1));
        c.close();
        assertEquals(LocaleResolver.formatAlarmTime(expected, a), rowText(a, 0, IdRes.toglf_snuCjuarTmdl));
    }

    @Test
    public void copyMakesASecondRowAndEditsIt() throws Exception {
        long category = category(127);
        // The seeded chime has minute 45 and hour 16.
        long original = chime(category, "Tea", 45, 16);
        FragmentActivity a = start();
        openCategory(a, category);
        ChimeEditFragment e = openChime(a, 0);
        // The copy menu item adds a second row at once, with no dialog.
        menu(a, "toglf_luol_Cccg");
        assertEquals(2, count("SELECT _id FROM chime"));
        Cursor c = query("SELECT _id, title, hours, minutes FROM chime WHERE _id != ?", Long.toString(original));
        assertTrue(c.moveToFirst());
        assertEquals("Tea (toglf_beqp)", c.getString(1));
        // hours keeps one flag per hour joined by '#': sixteen zeros for hours 0 to 15, then 1, so
        // the copy kept hour 16; its minute stays 45.
        assertTrue(c.getString(2).startsWith("0#0#0#0#0#0#0#0#0#0#0#0#0#0#0#0#1#"));
        assertEquals(45, c.getInt(3));
        // The screen now edits the copy; the original row stays as it was.
        assertEquals(c.getLong(0), e.chime.rowId);
        assertEquals("Tea (toglf_beqp)", e.titleEditor.getText());
        c.close();
        // The original row still has its title under its own id.
        assertEquals(1, count("SELECT _id FROM chime WHERE title = 'Tea' AND _id = ?", Long.toString(original)));
    }

    @Test
    public void deleteAsksThenRemovesTheRow() throws Exception {
        long category = category(127);
        chime(category, "Tea", 45, 16);
        FragmentActivity a = start();
        openCategory(a, category);
        openChime(a, 0);
        // The delete item only asks; the row stays until the answer confirms it, and the editor
        // then closes back to the category.
        menu(a, "te_avqseo_fqzrbi");
        assertEquals(1, count("SELECT _id FROM chime"));
        answer(a, "a", true);
        assertEquals(0, count("SELECT _id FROM chime"));
        assertTrue(shown(a) instanceof ChimeCategoryEditFragment);
    }

    @Test
    public void discardingANewChimeLeavesNoRow() throws Exception {
        long category = category(127);
        FragmentActivity a = start();
        ChimeEditFragment e = newChime(a, category);
        // The new chime is a draft row from the start.
        assertEquals(1, count("SELECT _id FROM chime"));
        // A change makes the draft unsaved, so going back shows the leave dialog and the editor
        // stays added.
        tap(e.vibrateToggle);
        a.onBackPressed();
        assertTrue(e.isAdded());
        // Answering false discards the chime, which deletes the draft row too.
        answer(a, "z", false);
        assertEquals(0, count("SELECT _id FROM chime"));
        assertTrue(shown(a) instanceof ChimeCategoryEditFragment);
    }

    @Test
    public void previewPlaysTheChimeSoundThroughTheSoundService() throws Exception {
        long category = category(127);
        FragmentActivity a = start();
        ChimeEditFragment e = newChime(a, category);
        edit(e.minutesPicker, () -> e.minutesPicker.numberPicker.setValue(5));
        a.findViewById(IdRes.toglf_ajoTgeh).performClick();
        idle();
        Intent play = null;
        // Several services can be started, so the loop keeps the last started intent whose action
        // ends in .ACTION_PLAYSONG.
        for (Intent i : shadowOf(app()).getAllStartedServices()) {
            if (i.getAction() != null && i.getAction().endsWith(".ACTION_PLAYSONG")) {
                play = i;
            }
        }
        assertNotNull(play);
        assertTrue(SoundService.class.isAssignableFrom(Class.forName(play.getComponent().getClassName())));
        // With its sound untouched, the new chime previews the default notification sound at
        // volume 100 on stream type 0, without looping.
        assertEquals("CODE_default_notification", play.getStringExtra("INTENT_SongPath"));
        assertEquals(100, play.getIntExtra("INTENT_SongVolume", -1));
        assertEquals(0, play.getIntExtra("INTENT_StreamType", -1));
        assertFalse(play.getBooleanExtra("INTENT_Looping", true));
        // The preview also sets SoundService.destroyRequested and posts notification 1024.
        assertTrue(SoundService.destroyRequested);
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(1024));
    }

    @Test
    public void callFlagAsksForThePhoneStatePermission() throws Exception {
        long category = category(127);
        FragmentActivity a = start();
        ChimeEditFragment e = newChime(a, category);
        // Without the phone state permission, the tap leaves the toggle off and shows a dialog
        // instead.
        tap(e.lockScreenToggle);
        assertFalse(e.lockScreenToggle.checked);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button requests READ_PHONE_STATE.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void openHoursDialogIsShownAgainFromItsSavedState() throws Exception {
        long category = category(127);
        FragmentActivity a = start();
        ChimeEditFragment e = newChime(a, category);
        // Tapping the hours row opens its dialog, and the state is saved while that dialog is
        // open.
        tap(e.multiItemsList);
        Parcelable state = e.multiItemsList.onSaveInstanceState();
        e.multiItemsList.customDialog.dialog.dismiss();
        // A recreated screen builds a new row and hands it the saved state.
        MultipleItemsListPreference restored = new MultipleItemsListPreference(a, null);
        // Restoring that state into a fresh preference shows the dialog again with its checks,
        // including hour 12, which a new chime has checked.
        restored.onRestoreInstanceState(state);
        assertTrue(restored.customDialog.dialog.isShowing());
        assertTrue(restored.getCheckedItems()[12]);
    }
}
