/*
 * Provides helpers the UI tests share. They start the main activity, run the main looper and find
 * the shown screen. They also write category and chime rows with the app's own converters and read
 * query results, and they lay out windows so lists have row views. Some helpers press dialog
 * buttons or list rows. Every helper that touches the app goes through app(), which quiets the
 * device first. Helpers that open a database helper close it before returning.
 */
package com.drabedex.hourlychime.pro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.chime.data.ChimeRepository;
import app.chime.db.ChimeDatabase;
import app.chime2.ChimeAlarm;
import app.dialog2.BaseDialogFragment;
import app.model.ChimeCategory;
import app.res.IdRes;
import database.ChimeDatabaseHelper;

/** Starts the app as the launcher does and drives its screens; rows are written with the app's own writers. */
final class Screens {
    /**
     * Each call quiets the device again before handing out the application, so every helper built
     * on app() gets that setup.
     */
    static Application app() {
        Ui.quietDevice();
        return RuntimeEnvironment.getApplication();
    }

    static FragmentActivity start() {
        // No intent is passed, so the activity starts as a plain launcher start.
        FragmentActivity a = Robolectric.buildActivity(ProMainActivity.class).setup().get();
        // Idling runs the work posted during setup so the first screen is in place when this
        // returns.
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (loaders and tasks work on background threads). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 passes of 10 ms sleep plus a looper idle, roughly ten seconds, stopping as
        // soon as the condition holds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        // A condition still false after the last pass fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    static Fragment shown(FragmentActivity a) {
        // The shown screen is whatever fragment sits in the main container, or null if none.
        return a.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
    }

    static long category(String name, int days, boolean enabled) {
        ChimeCategory c = new ChimeCategory(app());
        c.name = name;
        c.daysOfWeek = days;
        c.setEnabled(enabled);
        ChimeDatabaseHelper h = new ChimeDatabaseHelper(app());
        // The row goes through ChimeDatabase.toContentValues so it matches what the app writes;
        // insert returns the new row id, or -1 if it fails.
        long id = h.getWritableDatabase().insert("chimecategory", null, ChimeDatabase.toContentValues(c, app()));
        h.close();
        return id;
    }

    static long chime(long categoryId, String title) {
        return chime(categoryId, title, 1);
    }

    static long chime(long categoryId, String title, int ringType) {
        // The repeat and other fields come from the constructor's fixed arguments; only title and
        // ring type are set here.
        ChimeAlarm alarm = new ChimeAlarm(categoryId, 127, 1, app());
        alarm.title = title;
        alarm.ringType = ringType;
        ChimeDatabaseHelper h = new ChimeDatabaseHelper(app());
        long id = h.getWritableDatabase().insert("chime", null, ChimeRepository.toContentValues(alarm, app()));
        h.close();
        return id;
    }

    /**
     * Returns the first column of every result row as a string, in cursor order; an empty result
     * gives an empty list.
     */
    static List<String> column(String sql) {
        ChimeDatabaseHelper h = new ChimeDatabaseHelper(app());
        Cursor c = h.getReadableDatabase().rawQuery(sql, null);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        h.close();
        return values;
    }

    /** Lays the screen out and returns the row views of a list. */
    static List<View> rows(FragmentActivity a, RecyclerView list) {
        View decor = a.getWindow().getDecorView();
        // Laying out the whole decor view, not just the list, gives the RecyclerView real bounds
        // so it attaches child views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        List<View> rows = new ArrayList<>();
        // Only attached children are collected, so rows scrolled out of the 800-pixel window are
        // missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Presses a button of the dialog shown under the tag; ActionHandler gets the answer. */
    static void answer(FragmentActivity a, String tag, boolean positive) {
        idle();
        // The cast fails unless the dialog under the tag is a BaseDialogFragment.
        BaseDialogFragment d = (BaseDialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        (positive ? d.builder.views.positiveButton : d.builder.views.negativeButton).performClick();
        // Idling afterwards lets the answer's handling and any dismissal run before the caller
        // checks results.
        idle();
    }

    /** Taps a row of a list shown in a dialog. */
    static void tapRow(android.widget.ListView list, int position) {
        idle();
        View root = list.getRootView();
        // AT_MOST lets the dialog's root take its content height up to 800, and layout then uses
        // that measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        // Child indexes start at the first visible row, so position 5 with row 2 first visible is
        // child 3.
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
    }
}
