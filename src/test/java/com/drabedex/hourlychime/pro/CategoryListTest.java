/*
 * Checks the category list screen that opens by default: its empty state, row texts, the per-row
 * enable switch, and the selection mode with clear-all and delete. Each test seeds rows with the
 * shared helpers, starts the activity and waits on the adapter count. It then acts on row views or
 * menu items and checks the chimecategory and chime tables, the speech files in the sound
 * directory and the next alarm held by the shadow AlarmManager. A trigger time of Long.MAX_VALUE
 * marks the alarm as parked once no chime is left to ring. One test skips the UI and checks that
 * the stored columns line up with the cursor constructors.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.Settings;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import app.chime.data.ChimeRepository;
import app.chime.db.CategoryColumns;
import app.chime2.ChimeAlarm;
import app.media2.SoundFileManager;
import app.model.ChimeCategory;
import database.ChimeDatabaseHelper;
import app.res.IdRes;
import app.settings.ChimeListFragment;

/** The default screen (type 6): the chime categories, their switches and selection mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryListTest {

    @Test
    public void emptyDatabaseShowsListScreen() throws Exception {
        app();
        FragmentActivity a = start();
        ChimeListFragment list = (ChimeListFragment) shown(a);
        // Waits for the empty text instead of checking at once, then confirms the adapter really
        // holds no rows and the add button is still offered.
        until(() -> list.emptyTextView.getVisibility() == View.VISIBLE);
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.floatingAddButton.getVisibility());
        Start.shot(a, "target/category-list-empty.png");
    }

    @Test
    public void rowsShowNameAndState() throws Exception {
        // Days 31 sets the five low bits, Monday to Friday, and 127 all seven days; Work is
        // enabled with a chime, Night is disabled with none.
        long work = category("Work", 31, true);
        chime(work, "Hourly");
        category("Night", 127, false);
        FragmentActivity a = start();
        ChimeListFragment list = (ChimeListFragment) shown(a);
        until(() -> list.adapter.getItemCount() == 2);
        List<View> rows = rows(a, list.recyclerView);
        Start.shot(a, "target/category-list.png");
        // Night, added second, is row 0, so rows are not in insertion order; a disabled category
        // shows a fixed status, while an enabled one with a chime shows its next time.
        assertEquals("Night", text(rows.get(0), IdRes.categoryName));
        assertEquals("Category disabled", text(rows.get(0), IdRes.categoryStatus));
        assertEquals("Work", text(rows.get(1), IdRes.categoryName));
        assertTrue(text(rows.get(1), IdRes.categoryStatus).startsWith("Next chime: "));
    }

    @Test
    public void switchWritesFlagAndReschedules() throws Exception {
        long work = category("Work", 127, true);
        long hourly = chime(work, "Hourly");
        FragmentActivity a = start();
        ChimeListFragment list = (ChimeListFragment) shown(a);
        until(() -> list.adapter.getItemCount() == 1);
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);

        // The first click turns the enabled category off: flag 0 is stored, the alarm is parked
        // and the row's status text changes.
        rows(a, list.recyclerView).get(0).findViewById(IdRes.categoryToggle).performClick();
        assertEquals(Arrays.asList("0"), column("SELECT flag FROM chimecategory"));
        assertEquals(Long.MAX_VALUE, shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
        assertEquals("Category disabled", text(rows(a, list.recyclerView).get(0), IdRes.categoryStatus));

        // The second click turns it back on, which computes a new future time for the chime,
        // stores it in the chime row and schedules the alarm at exactly that time.
        rows(a, list.recyclerView).get(0).findViewById(IdRes.categoryToggle).performClick();
        assertEquals(Arrays.asList("1"), column("SELECT flag FROM chimecategory"));
        long time = Long.parseLong(column("SELECT time FROM chime WHERE _id = " + hourly).get(0));
        assertTrue(time > System.currentTimeMillis());
        assertEquals(time, shadowOf(am).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void clearAllRemovesEveryRowAndSpeechFile() throws Exception {
        long work = category("Work", 127, true);
        chime(work, "Hourly");
        category("Night", 127, true);
        // Speech files are named by category id, chime id and hour, as the next test builds the
        // name; in a fresh database the first category and first chime both get _id 1, so this
        // file belongs to Work's Hourly chime at hour 12.
        File speech = new File(SoundFileManager.getSoundDirectory(app()), "key_hourlyChime_ttsText_1_1_12.wav");
        assertTrue(speech.createNewFile());
        FragmentActivity a = start();
        ChimeListFragment list = (ChimeListFragment) shown(a);
        until(() -> list.adapter.getItemCount() == 2);

        // This menu item turns on selection mode, which shows the edit bar with its buttons.
        shadowOf(a).clickMenuItem(IdRes.MlltMxhd_ugxsgm);
        assertEquals(View.VISIBLE, list.editLayout.getVisibility());
        // The first button clears everything once the answer confirms it; selection mode then ends
        // and the edit bar hides.
        list.firstButton.performClick();
        answer(a, "c", true);
        until(() -> list.adapter.getItemCount() == 0);
        assertEquals(View.GONE, list.editLayout.getVisibility());
        assertEquals(Arrays.asList("0", "0"), column("SELECT count(*) FROM chime UNION ALL SELECT count(*) FROM chimecategory"));
        // Clearing also deletes the speech file from disk and parks the alarm.
        assertFalse(speech.exists());
        assertEquals(Long.MAX_VALUE, shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void deleteRemovesTheChosenCategoriesAndTheirChimes() throws Exception {
        long work = category("Work", 127, true);
        long spoken = chime(work, "Spoken", 2);
        long night = category("Night", 127, true);
        long quiet = chime(night, "Quiet");
        // The speech file name is built from the real ids of Work and its Spoken chime, so
        // deleting that category must remove it.
        File speech = new File(SoundFileManager.getSoundDirectory(app()), "key_hourlyChime_ttsText_" + work + "_" + spoken + "_12.wav");
        assertTrue(speech.createNewFile());
        FragmentActivity a = start();
        ChimeListFragment list = (ChimeListFragment) shown(a);
        until(() -> list.adapter.getItemCount() == 2);

        shadowOf(a).clickMenuItem(IdRes.MlltMxhd_ugxsgm);
        // Rows list Night before Work, so row 1 selects Work only; the third button then deletes
        // the selected categories after the answer.
        rows(a, list.recyclerView).get(1).findViewById(IdRes.categorySelect).performClick();
        list.thirdButton.performClick();
        answer(a, "d", true);
        until(() -> list.adapter.getItemCount() == 1);
        assertEquals("Night", list.adapter.categories.get(0).name);
        assertEquals(Arrays.asList("Night"), column("SELECT name FROM chimecategory"));
        // Work's chime went with it, while Night and its Quiet chime remain.
        assertEquals(Arrays.asList("Quiet"), column("SELECT title FROM chime"));
        assertFalse(speech.exists());
        // With Spoken gone, the next alarm is the one stored for Quiet.
        long time = Long.parseLong(column("SELECT time FROM chime WHERE _id = " + quiet).get(0));
        assertEquals(time, shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
    }

    /** Every value a writer stores comes back where ChimeAlarm(Cursor) and ChimeCategory(Cursor) read it. */
    @Test
    public void schemaMatchesTheCursorIndexes() {
        // Writes a chime through ChimeRepository.toContentValues and reads it back with the cursor
        // constructor, giving each field a distinct value so that a column read from the wrong
        // index fails an assert.
        Context c = app();
        long group = category("Group", 77, true);
        // group, passed first, comes back in out.id, and 4 comes back as repeatType.
        ChimeAlarm in = new ChimeAlarm(group, 127, 4, c);
        in.title = "Title";
        in.days[3] = true;
        in.sound = "/sound.ogg";
        in.volume = 37;
        in.flags.bits = 387;
        in.nextChimeTime = 1111L;
        in.lastPlayed = 2222L;
        in.status = 3;
        in.ringType = 3;
        in.setMinute(17);
        in.seconds = 41;
        in.note = "Note";
        in.sun.parseLocation("1.5;2.5;7");
        in.sun.customText = "Sun text";
        in.labels.ttsTexts[5] = "Five";
        in.lastUpdated = 3333L;
        in.month = 5;
        in.description = "Default";
        ChimeDatabaseHelper h = new ChimeDatabaseHelper(c);
        SQLiteDatabase db = h.getWritableDatabase();
        db.insert("chime", null, ChimeRepository.toContentValues(in, c));
        // The join appends chimecategory.days after chime.*, and ChimeAlarm(Cursor) reads that
        // into daysOfWeek, so it must equal the category's 77.
        Cursor cursor = db.rawQuery("SELECT chime.*, chimecategory.days FROM chime JOIN chimecategory ON chime._categoryid = chimecategory._id", null);
        assertTrue(cursor.moveToFirst());
        ChimeAlarm out = new ChimeAlarm(cursor, c);
        cursor.close();
        assertEquals(group, out.id);
        assertEquals("Title", out.title);
        assertArrayEquals(in.days, out.days);
        assertEquals("/sound.ogg", out.sound);
        assertEquals(37, out.volume);
        assertEquals(387L, out.flags.bits);
        assertEquals(1111L, out.nextChimeTime);
        assertEquals(2222L, out.lastPlayed);
        assertEquals(3, out.status);
        assertEquals(4, out.repeatType);
        assertEquals(3, out.ringType);
        assertEquals(17, out.minute);
        assertEquals(41, out.seconds);
        assertEquals("Note", out.note);
        assertEquals("1.5;2.5;7", out.sun.toStorageString());
        assertEquals("Sun text", out.sun.customText);
        assertEquals("Five", out.labels.ttsTexts[5]);
        assertEquals(3333L, out.lastUpdated);
        assertEquals(5, out.month);
        assertEquals("Default", out.description);
        assertEquals(77, out.daysOfWeek);
        // The category is read with the projection the app uses; its flags hold 1 because it was
        // created enabled.
        Cursor row = db.query("chimecategory", CategoryColumns.projection, null, null, null, null, null);
        assertTrue(row.moveToFirst());
        ChimeCategory category = new ChimeCategory(row, c);
        row.close();
        h.close();
        assertEquals(group, category.id);
        assertEquals("Group", category.name);
        assertEquals(77, category.daysOfWeek);
        assertEquals(1L, category.flags);
    }

    @Test
    public void exactAlarmDialogOpensTheSystemSetting() throws Exception {
        app();
        // With exact alarms not allowed, starting shows a dialog, and confirming it must open the
        // system screen for that permission.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        FragmentActivity a = start();
        answer(a, "aj", true);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(a).getNextStartedActivity().getAction());
    }
}
