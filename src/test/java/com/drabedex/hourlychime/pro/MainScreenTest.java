/*
 * Tests the launcher activity under Robolectric: the start steps, drawer navigation, the back
 * stack, recreation and a dialog's answer. launch sets the battery-optimisation and exact-alarm
 * states first, finds the MAIN/LAUNCHER activity in the manifest, builds it with setup and idles
 * the main looper. shown, tapDrawer and back each idle the looper after acting, so fragment
 * transactions and posted work finish before any assertion runs.
 */
package com.drabedex.hourlychime.pro;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.dialogs.TitleMessageDialog;
import app.res.IdRes;
import app.res2.ViewIds;
import app.settings.AnalyticsFragment;
import app.settings.ChimeListFragment;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** The launcher activity: start, drawer, back stack and a dialog's answer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Starts the manifest's MAIN/LAUNCHER activity as a launcher does and lets posted work run. */
    static AppCompatActivity launch(boolean exactAlarms) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both device states are set before the activity is built so its start sees them.
        // exactAlarms decides whether the category list asks with dialog "aj".
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        ShadowAlarmManager.setCanScheduleExactAlarms(exactAlarms);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The intent is limited to this package, so the first match is the app's own launcher
        // activity.
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        // Making the intent explicit gives the activity the same intent a launcher would send.
        launcher.setClassName(app, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup() runs create, start, postCreate, resume and visible in order.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(cls, launcher).setup().get();
        // Runs work posted during startup, such as fragment transactions, before the caller looks
        // at the screen.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    static Fragment shown(AppCompatActivity a) {
        // The fragment in the main container is the current screen, or null if nothing is shown
        // there.
        return a.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
    }

    /** Opens the drawer, taps an item and lets the drawer finish closing. */
    static void tapDrawer(AppCompatActivity a, int itemId) {
        DrawerLayout drawer = a.findViewById(IdRes.uyyvfo_bbpqgh);
        NavigationView nav = a.findViewById(IdRes.clds_aqqxvt);
        // false opens the drawer without animation, so no frames are needed.
        drawer.openDrawer(nav, false);
        // Invokes the item through the menu as a tap would, reaching the navigation listener.
        nav.getMenu().performIdentifierAction(itemId, 0);
        // The tap starts the close animation; Robolectric does not run it, so it is ended here.
        drawer.closeDrawer(nav, false);
        shadowOf(getMainLooper()).idle();
    }

    static void back(AppCompatActivity a) {
        // Idling afterwards lets the stack pop or the finish take effect before any assertion.
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startShowsTheCategoryListAndRunsTheStartSteps() throws Exception {
        AppCompatActivity a = launch(true);
        Application app = a.getApplication();
        // The manifest's launcher entry must resolve to ProMainActivity.
        assertEquals(ProMainActivity.class, a.getClass());
        assertTrue(shown(a) instanceof ChimeListFragment);
        assertEquals("toglf_zfq_pmar", a.getSupportActionBar().getTitle().toString());
        Menu menu = ((NavigationView) a.findViewById(IdRes.clds_aqqxvt)).getMenu();
        assertEquals("kprkf_shbeuxogmAgw", menu.findItem(IdRes.MlltMxhd_ktmbfteklAoq).getTitle().toString());
        assertFalse(menu.findItem(IdRes.MlltMxhd_MqdsCicehv).isVisible());
        // Steps of the start: version marker, licence check (fails into the error log, its time is
        // kept), keep-alive service, next chime scheduled.
        assertEquals(130100, PreferenceManager.getDefaultSharedPreferences(app).getInt("ai", 0));
        // A stored time above zero shows the licence check ran even though it failed.
        assertTrue(app.getSharedPreferences("cxl", Context.MODE_PRIVATE).getLong("a", 0) > 0);
        assertTrue(ShadowLog.getLogsForTag("ErrorLog").size() > 0);
        // The first service started is the background service class from the application's config.
        assertEquals(ChimeApplication.instance.config.backgroundServiceClass.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A non-null peek means at least one alarm was set during the start.
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
    }

    @Test
    public void drawerTapOpensTheItemsScreenAndBackReturns() throws Exception {
        AppCompatActivity a = launch(true);
        NavigationView nav = a.findViewById(IdRes.clds_aqqxvt);
        tapDrawer(a, IdRes.MlltMxhd_ktmbfteklAoq);
        assertTrue(shown(a) instanceof AnalyticsFragment);
        // The checked drawer item follows the shown screen. After back, the list's item is checked
        // again.
        assertTrue(nav.getMenu().findItem(IdRes.MlltMxhd_ktmbfteklAoq).isChecked());

        back(a);
        assertTrue(shown(a) instanceof ChimeListFragment);
        assertTrue(nav.getMenu().findItem(IdRes.MlltMxhd_tjuara).isChecked());
    }

    @Test
    public void recreationKeepsTheShownScreen() throws Exception {
        Ui.quietDevice();
        ActivityController<ProMainActivity> c = Ui.launch();
        tapDrawer(c.get(), IdRes.MlltMxhd_ktmbfteklAoq);
        // recreate tears down and rebuilds the activity through saved state, so the screen must
        // come back from that state.
        c.recreate();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(c.get()) instanceof AnalyticsFragment);
    }

    @Test
    public void backPopsTheStackThenAsksOnceThenFinishes() throws Exception {
        AppCompatActivity a = launch(true);
        // Ten presses were counted before: the next one shows the "k" dialog instead of going back.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putInt("n_2", 10).commit();
        back(a);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("k") instanceof TitleMessageDialog);
        assertFalse(a.isFinishing());
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("k")).dismiss();
        // Idling lets the dismissal run, so the later back presses see no dialog.
        shadowOf(getMainLooper()).idle();

        tapDrawer(a, IdRes.MlltMxhd_ktmbfteklAoq);
        // From a drawer screen, back pops to the category list and does not finish.
        back(a);
        assertTrue(shown(a) instanceof ChimeListFragment);
        assertFalse(a.isFinishing());
        // At the root with an empty stack, back leaves the activity.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void dialogAnswerReachesActionHandler() throws Exception {
        // Exact alarms not allowed: the category list asks with dialog "aj".
        AppCompatActivity a = launch(false);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("aj");
        assertNotNull(dialog);
        // The dialog's positive button carries the answer to the activity's handler.
        dialog.getDialog().findViewById(ViewIds.drabedexDialog_btnPositive).performClick();
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        // This action opens the system settings page for exact-alarm permission.
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", started.getAction());
        // Once answered, the dialog is gone from the fragment manager.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("aj"));
    }
}
