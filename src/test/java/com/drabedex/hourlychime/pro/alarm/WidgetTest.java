/*
 * Exercises the ProWidget home-screen widget the way a launcher would. It creates widgets through
 * the shadow AppWidgetManager and runs the configure activity found by querying
 * ACTION_APPWIDGET_CONFIGURE within the app's package. Taps on the widget's image flip the boolean
 * preference b and move the armed chime alarm, and the image's drawable shows which state is
 * active. Placing a second widget and then deleting it checks the wid and ws-prefixed preference
 * entries kept per widget id.
 */
package com.drabedex.hourlychime.pro.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import chime.scheduler.ChimeScheduler;

import com.drabedex.hourlychime.pro.R;
import com.drabedex.hourlychime.pro.widget.ProWidget;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget, its configure screen, its tap and its removal. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void widgetShowsAndTogglesChimesAndDropsItsPrefsWhenDeleted() throws Exception {
        // Stores a chime ten minutes ahead and arms it, so there is a real alarm for the taps to
        // move.
        long chime = Chimes.insert(app, Chimes.chime(app, Chimes.category(app), 10));
        ChimeScheduler.scheduleNextChime(app);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        int id = place();
        assertEquals(R.drawable.toglf_vyexgf_bv, icon(id));
        tap(id);
        assertTrue(prefs.getBoolean("b", false));
        // With b on, the next scheduled alarm's trigger time is Long.MAX_VALUE instead of the
        // chime's stored time.
        assertEquals(Long.MAX_VALUE, Chimes.alarms(app).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(R.drawable.toglf_vyexgf_bnj, icon(id));
        tap(id);
        assertFalse(prefs.getBoolean("b", true));
        // The second tap clears b and puts the alarm back at the chime's stored next time, read
        // from the chime row's time column.
        assertEquals(Chimes.times(app, chime)[0], Chimes.alarms(app).peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(R.drawable.toglf_vyexgf_bv, icon(id));

        int other = place();
        // wid lists the placed ids in placement order joined by #; for ids 1 and 2 it reads 1#2.
        assertEquals(id + "#" + other, prefs.getString("wid", null));
        assertEquals("1x1", prefs.getString("ws" + other, null));
        // Sent straight to ProWidget with the deleted id, as the system does when a widget is
        // removed.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(new ComponentName(app, ProWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, other));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first id remains in wid, and the removed widget's ws entry is gone.
        assertEquals(Integer.toString(id), prefs.getString("wid", null));
        assertFalse(prefs.contains("ws" + other));
    }

    /** Adds a widget and runs the configure screen the manifest names for it, as a home screen does. */
    private int place() throws Exception {
        int id = widgets.createWidget(ProWidget.class, R.layout.chime_w);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(configure, 0);
        // Takes the first match, so get(0) throws if the manifest declares no configure activity
        // in the package.
        String screenClass = found.get(0).activityInfo.name;
        configure.setClassName(app, screenClass).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // setup runs the screen through create, start and resume, so it can set its result before
        // the checks below.
        Activity screen = Robolectric.buildActivity(Class.forName(screenClass).asSubclass(Activity.class), configure).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The configure screen must hand back the same widget id it was given, or a launcher would
        // not know which widget was set up.
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        return id;
    }

    private ImageView image(int id) {
        return widgets.getViewFor(id).findViewById(R.id.npbffq_ynxCtwzm);
    }

    private int icon(int id) {
        // Reads the resource id the shown drawable was loaded from, so it can be compared with
        // R.drawable ids.
        return shadowOf(image(id).getDrawable()).getCreatedFromResId();
    }

    private void tap(int id) {
        image(id).performClick();
        // Idling lets the work the click queued on the main thread finish before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
