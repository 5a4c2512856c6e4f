package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Screens.app;
import static com.drabedex.hourlychime.pro.Screens.idle;
import static com.drabedex.hourlychime.pro.Screens.shown;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chime.data.ChimeRepository;
import app.chime.db.ChimeDatabase;
import app.chime2.ChimeAlarm;
import app.model.ChimeCategory;
import app.res.IdRes;
import app.settings.ChimeCategoryEditFragment;
import app.settings.ChimeEditFragment;
import app.settings.ChimeListFragment2;
import app.settings.ChimeListFragment;
import com.drabedex.preference.ListPreference;
import com.drabedex.preference.Preference;
import com.drabedex.preference.v3.DialogPreference;
import database.ChimeDatabaseHelper;

import java.util.function.BooleanSupplier;


/** Drives the chime editor as a user does: list rows, the editor's rows and dialogs (the start and dialog answers are Screens'). */
final class ChimeUi {
    /** A category written by the app's own category writer (all weekdays unless days says otherwise). */
    static long category(int days) {
        ChimeCategory c = new ChimeCategory(app());
        c.daysOfWeek = days;
        c.setEnabled(true);
        ChimeDatabaseHelper h = new ChimeDatabaseHelper(app());
        long id = h.getWritableDatabase().insert("chimecategory", null, ChimeDatabase.toContentValues(c, app()));
        h.close();
        return id;
    }

    /** A saved chime written by the app's own chime writer: the given hours at the minute. */
    static long chime(long category, String title, int minute, int... hours) {
        ChimeAlarm c = new ChimeAlarm(category, 127, 5, app());
        c.title = title;
        c.setMinute(minute);
        c.days = new boolean[24];
        for (int h : hours) {
            c.days[h] = true;
        }
        ChimeDatabaseHelper h = new ChimeDatabaseHelper(app());
        long id = h.getWritableDatabase().insert("chime", null, ChimeRepository.toContentValues(c, app()));
        h.close();
        return id;
    }

    /** Runs the main looper until the condition holds (loaders and tasks work on other threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Taps the row at the adapter position once the list shows it. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        layout(list);
        idle();
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** From the category list: opens the category, then its add button opens a new chime. */
    static ChimeEditFragment newChime(FragmentActivity a, long category) throws InterruptedException {
        openCategory(a, category);
        a.findViewById(IdRes.toglfCzjfxqdm_nesAbcCehcf).performClick();
        idle();
        return (ChimeEditFragment) shown(a);
    }

    static void openCategory(FragmentActivity a, long category) throws InterruptedException {
        ChimeListFragment list = (ChimeListFragment) shown(a);
        until(() -> list.adapter != null && list.adapter.getItemCount() > 0);
        int position = 0;
        while (list.adapter.getItemId(position) != category) {
            position++;
        }
        tapRow(list.recyclerView, position);
    }

    /** In the open category: taps the chime row at the position (the list reloads on every return). */
    static ChimeEditFragment openChime(FragmentActivity a, int position) throws InterruptedException {
        ChimeListFragment2 list = ((ChimeCategoryEditFragment) shown(a)).chimeListFragment;
        until(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getAdapter().getItemCount() > position);
        tapRow(list.recyclerView, position);
        return (ChimeEditFragment) shown(a);
    }

    static void tap(Preference p) {
        p.outerContainer.performClick();
        idle();
    }

    /** Opens a dialog row, lets the edit run on the shown dialog, then presses its OK button. */
    static void edit(DialogPreference p, Runnable change) {
        tap(p);
        change.run();
        p.customDialog.views.positiveButton.performClick();
        idle();
    }

    /** Opens a list row and taps the entry with that value. */
    static void choose(ListPreference p, String value) throws InterruptedException {
        tap(p);
        tapRow(p.choiceList, p.findIndexOfValue(value));
    }

    /** Taps the item with that title in the toolbar's options menu. */
    static void menu(FragmentActivity a, String title) {
        a.invalidateOptionsMenu();
        idle();
        MenuBuilder m = (MenuBuilder) ((Toolbar) a.findViewById(IdRes.dhgm_qnemscd)).getMenu();
        for (int i = 0; i < m.size(); i++) {
            if (m.getItem(i).getTitle().toString().equals(title)) {
                m.performItemAction(m.getItem(i), 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static int count(String sql, String... args) {
        Cursor c = query(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    static Cursor query(String sql, String... args) {
        return new ChimeDatabaseHelper(app()).getReadableDatabase().rawQuery(sql, args);
    }
}
