/*
 * Drives the category editor through the list screen in Robolectric and checks each user action
 * against the chimecategory and chime tables, read back with SQL. Tests seed rows with the shared
 * category and chime helpers and start the main activity. They reach the editor through the list's
 * add button or through openRow, then click preferences, dialog buttons and menu items as a user
 * would. Each action that changes screens or storage is followed by idle or until before the
 * asserts read the database or the shown fragment.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import app.res.IdRes;
import resources.StringIds;
import util.ResourceStrings;
import app.settings.ChimeCategoryEditFragment;
import app.settings.ChimeEditFragment;
import app.settings.ChimeListFragment;
import app.settings.ChimeListFragment2;
import com.drabedex.hourlychime.guide.GuideActivity;

/** The category editor (type 4) as the list screen opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CategoryEditorTest {

    /**
     * Waits until the list adapter holds more than row items, clicks that row, lets the queued
     * work run, then returns the editor it opened; the casts throw ClassCastException if the list
     * is not showing on entry or the click opens another screen.
     */
    static ChimeCategoryEditFragment openRow(FragmentActivity a, int row) throws Exception {
        ChimeListFragment list = (ChimeListFragment) shown(a);
        until(() -> list.adapter.getItemCount() > row);
        rows(a, list.recyclerView).get(row).performClick();
        idle();
        return (ChimeCategoryEditFragment) shown(a);
    }

    @Test
    public void createCategoryAndReopenIt() throws Exception {
        app();
        FragmentActivity a = start();
        ((ChimeListFragment) shown(a)).floatingAddButton.performClick();
        // The list's add button opens an editor for a category that has no stored row yet.
        idle();
        ChimeCategoryEditFragment editor = (ChimeCategoryEditFragment) shown(a);
        editor.titlePreference.outerContainer.performClick();
        editor.titlePreference.editText.setText("Office");
        editor.titlePreference.customDialog.views.positiveButton.performClick();
        // Confirming only the title writes nothing: the table stays empty until the days are
        // confirmed below.
        assertEquals(Arrays.asList(), column("SELECT name FROM chimecategory"));
        editor.daysPreference.outerContainer.performClick();
        // The days list has one row per weekday with Monday at row 0 and bit 1, so rows 2 to 4 are
        // Wednesday to Friday with bits 4, 8 and 16; after toggling them the stored mask must be
        // 3, Monday and Tuesday.
        for (int day = 2; day <= 4; day++) {
            tapRow(editor.daysPreference.listView, day);
        }
        editor.daysPreference.customDialog.views.positiveButton.performClick();
        idle();
        // Confirming the days stores the new row with its title, the mask 3 and flag 1 for an
        // enabled category.
        assertEquals(Arrays.asList("Office|3|1"), column("SELECT name || '|' || days || '|' || flag FROM chimecategory"));

        // Going back and opening row 0 builds a new editor instance, so the checks below read
        // values loaded from the stored row rather than the ones typed above.
        a.onBackPressed();
        idle();
        ChimeCategoryEditFragment reopened = openRow(a, 0);
        assertNotSame(editor, reopened);
        assertEquals("Office", reopened.titlePreference.summaryView.getText().toString());
        assertEquals(3, reopened.daysPreference.getDaysOfWeek());
        assertTrue(reopened.enabledPreference.checked);
        Start.shot(a, "target/category-editor.png");

        // Once the row exists, flipping the enabled switch and renaming both update it at once,
        // without an idle, turning Office|3|1 into Home|3|0.
        reopened.enabledPreference.outerContainer.performClick();
        reopened.titlePreference.outerContainer.performClick();
        reopened.titlePreference.editText.setText("Home");
        reopened.titlePreference.customDialog.views.positiveButton.performClick();
        assertEquals(Arrays.asList("Home|3|0"), column("SELECT name || '|' || days || '|' || flag FROM chimecategory"));
    }

    @Test
    public void cancelledWeekdayEditsAreDropped() throws Exception {
        category("Office", 3, true);
        FragmentActivity a = start();
        ChimeCategoryEditFragment editor = openRow(a, 0);
        editor.daysPreference.outerContainer.performClick();
        // Row 4 is Friday, bit 16; cancelling the dialog must throw that change away.
        tapRow(editor.daysPreference.listView, 4);
        editor.daysPreference.customDialog.views.negativeButton.performClick();
        idle();
        // Reopening the dialog rebuilds its checks from the stored mask, so only Monday and
        // Tuesday (3) are checked.
        editor.daysPreference.outerContainer.performClick();
        idle();
        assertArrayEquals(new boolean[]{true, true, false, false, false, false, false}, editor.daysPreference.daysAdapter.checked);
        // Row 5 is Saturday, bit 32, so confirming stores 1 + 2 + 32 = 35 and the summary lists
        // the three days in week order.
        tapRow(editor.daysPreference.listView, 5);
        editor.daysPreference.customDialog.views.positiveButton.performClick();
        assertEquals(Arrays.asList("35"), column("SELECT days FROM chimecategory"));
        assertEquals("Mon, Tue, Sat", editor.daysPreference.summaryView.getText().toString());
    }

    @Test
    public void copyCategoryWithItsChimes() throws Exception {
        long work = category("Work", 3, true);
        chime(work, "First");
        chime(work, "Second");
        FragmentActivity a = start();
        ChimeCategoryEditFragment editor = openRow(a, 0);
        // The copy menu item duplicates the category and its chimes and switches this same editor
        // to the copy, so category.id changes while the fragment stays.
        shadowOf(a).clickMenuItem(IdRes.MlltCehcfCcfstwvp_anqv);
        idle();
        long copy = editor.category.id;
        assertNotEquals(work, copy);
        // The copy keeps the original name with a suffix and, ordered by _id, comes after the
        // original.
        assertEquals(Arrays.asList("Work", "Work (toglf_beqp)"), column("SELECT name FROM chimecategory ORDER BY _id"));
        assertEquals(Arrays.asList("First", "Second"), column("SELECT title FROM chime WHERE _categoryid = " + copy + " ORDER BY title"));
        // The original category still owns its two chimes; the copy got its own chime rows rather
        // than taking these over.
        assertEquals(Arrays.asList("2"), column("SELECT count(*) FROM chime WHERE _categoryid = " + work));
        // The embedded chime list reloads for the copy, and the action bar title follows the
        // copy's name.
        until(() -> editor.chimeListFragment.adapter.getItemCount() == 2);
        assertEquals("Work (toglf_beqp)", ((AppCompatActivity) a).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void deleteCategoryFromTheEditor() throws Exception {
        long work = category("Work", 3, true);
        chime(work, "First");
        FragmentActivity a = start();
        openRow(a, 0);
        // The delete menu item asks first; only after the answer does the editor close back to the
        // list.
        shadowOf(a).clickMenuItem(IdRes.MlltCehcfCcfstwvp_bdmbsu);
        answer(a, "b", true);
        until(() -> shown(a) instanceof ChimeListFragment);
        // Deleting the category also removed its one chime, so both counts are zero.
        assertEquals(Arrays.asList("0", "0"), column("SELECT count(*) FROM chime UNION ALL SELECT count(*) FROM chimecategory"));
        // Nothing is left to chime, so the deleted chime's alarm is parked.
        assertEquals(Long.MAX_VALUE, shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getTriggerAtMs());
        ChimeListFragment list = (ChimeListFragment) shown(a);
        // With no categories left, the list shows its empty text.
        until(() -> list.emptyTextView.getVisibility() == View.VISIBLE);
    }

    @Test
    public void editorListsChimesAndOpensThem() throws Exception {
        long work = category("Work", 3, true);
        long first = chime(work, "First");
        FragmentActivity a = start();
        ChimeCategoryEditFragment editor = openRow(a, 0);
        // The editor embeds a second list fragment that shows this category's chimes.
        ChimeListFragment2 chimes = editor.chimeListFragment;
        until(() -> chimes.adapter.getItemCount() == 1);
        View row = rows(a, chimes.recyclerView).get(0);
        Start.shot(a, "target/category-editor-chimes.png");
        // A row click opens the chime editor with that chime's row id in its arguments.
        row.performClick();
        idle();
        assertTrue(shown(a) instanceof ChimeEditFragment);
        assertEquals(first, shown(a).getArguments().getLong("Key_ChimeId"));
        a.onBackPressed();
        idle();
        ChimeCategoryEditFragment back = (ChimeCategoryEditFragment) shown(a);
        // The embedded add button opens the chime editor in create mode, tied to this category by
        // its id.
        back.chimeListFragment.fab.performClick();
        idle();
        assertTrue(shown(a) instanceof ChimeEditFragment);
        assertTrue(shown(a).getArguments().getBoolean("Key_IsInCreateMode"));
        assertEquals(work, shown(a).getArguments().getLong("Key_ChimeCategoryId"));
    }

    @Test
    public void addChimeIsRefusedWhileTheCategoryIsUnsaved() throws Exception {
        app();
        FragmentActivity a = start();
        ((ChimeListFragment) shown(a)).floatingAddButton.performClick();
        idle();
        ChimeCategoryEditFragment editor = (ChimeCategoryEditFragment) shown(a);
        // No row is stored for this category yet, so the add-chime button keeps the editor on
        // screen and shows a toast instead of opening the chime editor.
        editor.chimeListFragment.fab.performClick();
        idle();
        assertSame(editor, shown(a));
        assertEquals(ResourceStrings.getString(a, StringIds.toglf_rkndcdm_aikDyxtOeWfvm), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideShowsOnceOnFirstCreate() throws Exception {
        app();
        FragmentActivity a = start();
        ((ChimeListFragment) shown(a)).floatingAddButton.performClick();
        idle();
        // The first add also starts the guide activity, whose intent carries the text the guide
        // then shows.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        // The guide is built from that same intent so its screen can be checked on its own.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        assertEquals(intent.getStringExtra("EXTRA_INFO"), ((TextView) guide.findViewById(IdRes.xbgcf_snuIprc)).getText().toString());
        assertFalse(intent.getStringExtra("EXTRA_INFO").isEmpty());
        Start.shot(guide, "target/guide.png");
        // The guide's button finishes it.
        guide.findViewById(IdRes.xbgcf_ajoOm).performClick();
        assertTrue(guide.isFinishing());
        a.onBackPressed();
        idle();
        ((ChimeListFragment) shown(a)).floatingAddButton.performClick();
        idle();
        // getNextStartedActivity removes each intent it returns, so null here means the second add
        // started nothing new: the guide is shown only on the first create.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
