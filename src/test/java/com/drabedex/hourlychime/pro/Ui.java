package com.drabedex.hourlychime.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.drabedex.preference.Preference;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import app.res.IdRes;

/** What the tests do as a user would: open the app from the launcher, tap rows, toolbar items and dialog buttons. */
final class Ui {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's state most tests start from: exact alarms allowed, the app exempt from battery optimisations. */
    static void quietDevice() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
    }

    static ActivityController<ProMainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), ProMainActivity.class.getName());
        ActivityController<ProMainActivity> c = Robolectric.buildActivity(ProMainActivity.class, launcher).setup();
        idle();
        return c;
    }

    /** One enabled category with one chime every hour, as the chime editor saves it; the stored time is the next chime. */
    static void addChime(long time) {
        android.database.sqlite.SQLiteDatabase db = new database.ChimeDatabaseHelper(app()).getWritableDatabase();
        db.execSQL("INSERT INTO chimecategory (name, days) VALUES (?, 127)", new Object[]{"Every day"});
        db.execSQL("INSERT INTO chime (_categoryid, title, hours, time) VALUES (1, ?, ?, ?)", new Object[]{"Hourly", "111111111111111111111111", time});
        db.close();
    }

    /** The one pending chime broadcast the scheduler keeps in AlarmManager. */
    static ShadowAlarmManager.ScheduledAlarm chimeAlarm() {
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm s : shadowOf(app().getSystemService(android.app.AlarmManager.class)).getScheduledAlarms()) {
            if (s.operation != null && "com.drabedex.hourlychime.pro.ACTION_START_HOURLY_CHIME".equals(shadowOf(s.operation).getSavedIntent().getAction())) {
                found = s;
            }
        }
        return found;
    }

    /**
     * FileProvider keeps the paths it resolved in a static cache, keyed by authority: a process has one data
     * directory, while each Robolectric test gets its own, so a test that hands a file out starts with it empty.
     */
    static void freshFileProvider() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment screen(ProMainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
    }

    /** An item of the category list's own toolbar (settings, about, contact support). */
    static void toolbarItem(ProMainActivity a, int id) {
        Start.find(screen(a).getView(), Toolbar.class).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    static void tap(View root, int id) {
        View v = root.findViewById(id);
        if (v instanceof Preference) {
            v = ((Preference) v).outerContainer;
        }
        v.performClick();
        idle();
    }

    static void back(ProMainActivity a) {
        a.onBackPressed();
        idle();
    }

    static DialogFragment dialog(ProMainActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View dialogView(ProMainActivity a, String tag) {
        return dialog(a, tag).getDialog().getWindow().getDecorView();
    }
}
