/*
 * Drives the settings screen and its dialogs through the launched main activity. Each test quiets
 * the device or sets system state on shadows, launches, and opens settings from the toolbar. It
 * then taps rows and checks what starts or shows. The battery test builds a device with an
 * autostart screen. It checks the dialog both before and after exemption and power-saver changes.
 * The permission tests deny requests and look for the follow-up dialog by tag. They grant in the
 * shadows, then pause and resume so the rows refresh. The large-screen test relies on the "large"
 * qualifier to show its toggle.
 */
package com.drabedex.hourlychime.pro;

import static com.drabedex.hourlychime.pro.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.R;
import app.res.IdRes;
import app.res2.StringResources;
import app.settings.SettingsFragment;
import app.settings2.TtsSettingsFragment;
import app.settings2.VoiceSettingsFragment;
import com.drabedex.view.BatterySettingsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The settings screen (type 2), chime behaviour settings (type 9), the battery dialog and the permission prompts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Tapping this toolbar item must leave the SettingsFragment shown, or the caller fails here.
     */
    static ProMainActivity openSettings(ActivityController<ProMainActivity> c) {
        toolbarItem(c.get(), IdRes.MlltMxhd_sqfhbu_jlrsjkfi);
        assertTrue(screen(c.get()) instanceof SettingsFragment);
        return c.get();
    }

    /**
     * Resolves expected texts through the app's resources, so the checks follow the app's own
     * strings.
     */
    static String text(int id) {
        return app().getString(id);
    }

    @Test
    public void settingsOpensItsThreeSubScreens() throws Exception {
        quietDevice();
        ProMainActivity a = openSettings(launch());
        // Saves a screenshot; the class uses native graphics mode for real pixels.
        Start.shot(a, "target/settings.png");
        // rows and screens are parallel arrays: tapping rows[i] must show screens[i].
        int[] rows = {R.id.jlrsjkfi_gtrTga, R.id.jlrsjkfi_gtrAqdeejcc, R.id.jlrsjkfi_gtrBnkolwAmeRdiuftq};
        Class<?>[] screens = {TtsSettingsFragment.class, app.settings2.ChimeSettingsFragment.class, VoiceSettingsFragment.class};
        for (int i = 0; i < rows.length; i++) {
            tap(screen(a).getView(), rows[i]);
            assertEquals(screens[i], screen(a).getClass());
            // Going back must return to settings each time, so the next row is tapped on the
            // settings view.
            back(a);
            assertTrue(screen(a) instanceof SettingsFragment);
        }
    }

    @Test
    public void batteryDialogShowsTheSaverAndOptimisationRowsAndTheDeviceScreens() {
        // Exact alarms are allowed so that permission does not add its own prompt to the battery
        // dialog.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // a device with an autostart screen; the list of device screens is built once per process
        BatterySettingsListView.items = null;
        ComponentName autostart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        // Registering the activity and a filter for its action lets the device-screen list resolve
        // the autostart intent.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(autostart);
        IntentFilter opens = new IntentFilter("miui.intent.action.OP_AUTO_START");
        opens.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(autostart, opens);
        ActivityController<ProMainActivity> c = launch();
        // Not exempt at start: the warning shows by itself, the optimisation row warns, the saver row is fine.
        View start = dialogView(c.get(), "l");
        // Launching shows the battery dialog under tag "l" by itself, because the app is not yet
        // exempt from optimisation.
        BatterySettingsListView list = Start.find(start, BatterySettingsListView.class);
        assertEquals(text(StringResources.cx_batteryWarning_optimization_for_app_on), list.views.optimizationMessage.getText().toString());
        assertEquals(text(StringResources.cx_batteryWarning_saver_off), list.views.saverMessage.getText().toString());
        // device screens: the app details (API 28+) and the autostart screen, each after a divider
        assertEquals(4, list.views.additionalSettings.getChildCount());
        // Children go divider, app details, divider, autostart, so the autostart row is index 3.
        View autostartRow = list.views.additionalSettings.getChildAt(3);
        assertEquals(text(StringResources.cx_batteryWarning_xiaomi_autostart),
                ((TextView) autostartRow.findViewById(app.res2.ViewIds.cxBatteryWarning_additional_title)).getText().toString());
        // Earlier starts are cleared so the next started activity is the one from this tap.
        shadowOf(app()).clearNextStartedActivities();
        tap(autostartRow, app.res2.ViewIds.cxBatteryWarning_additional_actionIcon);
        assertEquals("miui.intent.action.OP_AUTO_START", shadowOf(app()).getNextStartedActivity().getAction());
        tap(start, app.res2.ViewIds.cxBatteryWarning_btnClose);
        // Closing removes the dialog fragment, so it is no longer found under "l".
        assertNull(dialog(c.get(), "l"));

        // Exempt now, power saver on: the settings row shows the dialog again with both rows updated.
        PowerManager pm = app().getSystemService(PowerManager.class);
        shadowOf(pm).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        shadowOf(pm).setIsPowerSaveMode(true);
        // The same controller is reused, so settings opens in the activity that already showed the
        // dialog.
        ProMainActivity a = openSettings(c);
        // The battery row in settings opens the dialog again, built from the new power state.
        tap(screen(a).getView(), R.id.jlrsjkfi_gtqtTcveOdeDlyu);
        list = Start.find(dialogView(a, "l"), BatterySettingsListView.class);
        assertEquals(text(StringResources.cx_batteryWarning_optimization_for_app_off), list.views.optimizationMessage.getText().toString());
        assertEquals(text(StringResources.cx_batteryWarning_saver_on), list.views.saverMessage.getText().toString());
    }

    @Test
    public void notificationPolicyAccessAndInfoLinkOpenTheirScreens() {
        quietDevice();
        ActivityController<ProMainActivity> c = launch();
        ProMainActivity a = openSettings(c);
        View dnd = screen(a).getView().findViewById(R.id.jlrsjkfi_gtrDbNskDgrurqrMffq);
        // The do-not-disturb access row shows while access is not granted.
        assertEquals(View.VISIBLE, dnd.getVisibility());
        shadowOf(app()).clearNextStartedActivities();
        tap(screen(a).getView(), R.id.jlrsjkfi_gtrDbNskDgrurqrMffq);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        // access granted in the system screen: back in settings the row is gone
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        // Pausing and resuming stands in for returning from the system screen; the row is checked
        // again on resume.
        c.pause().resume();
        idle();
        assertEquals(View.GONE, dnd.getVisibility());

        // The info link opens an ACTION_VIEW intent whose data is the URL held in the app's string
        // resource.
        tap(screen(a).getView(), R.id.jlrsjkfi_kzfRrihPommfSsquvRqoqMsil);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(text(R.string.te_qfxcPifpqSgixv_bdtzqyqkkabLqrb), link.getDataString());
    }

    @Test
    public void phoneStateAndNotificationPromptsAskAndExplainARefusal() {
        quietDevice();
        // Notifications are off, so the notification permission row is shown and can be tapped.
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<ProMainActivity> c = launch();
        ProMainActivity a = openSettings(c);
        ShadowActivity sa = shadowOf(a);

        tap(screen(a).getView(), R.id.jlrsjkfi_gtrRrihPommfSsquv);
        ShadowActivity.PermissionsRequest asked = sa.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // Passing a denial back through onRequestPermissionsResult runs the app's refusal
        // handling.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denied phone-state request leads to dialog "al", which offers the app settings.
        assertNotNull("refused for good: offer the app settings", dialog(a, "al"));

        View notifications = screen(a).getView().findViewById(R.id.jlrsjkfi_gtrSuwaNvrhgfbquzqzg);
        assertEquals(View.VISIBLE, notifications.getVisibility());
        tap(screen(a).getView(), R.id.jlrsjkfi_gtrSuwaNvrhgfbquzqzg);
        asked = sa.getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // A denied notification request leads to dialog "ak", which offers the notification
        // settings.
        assertNotNull("refused: offer the notification settings", dialog(a, "ak"));

        // granted in the system: the phone-state row and its info text are hidden on return
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The permission is granted only in the shadow, so a pause and resume is needed before the
        // rows refresh.
        c.pause().resume();
        idle();
        assertEquals(View.GONE, screen(a).getView().findViewById(R.id.jlrsjkfi_gtrRrihPommfSsquv).getVisibility());
        assertEquals(View.GONE, screen(a).getView().findViewById(R.id.jlrsjkfi_kzfRrihPommfSsquvRqoqMsil).getVisibility());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenOptionIsStored() {
        quietDevice();
        ProMainActivity a = openSettings(launch());
        // The toggle is visible only because the test runs with the "large" qualifier.
        View toggle = screen(a).getView().findViewById(R.id.jlrsjkfi_kixUfmTrijduLzoplv);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        tap(screen(a).getView(), R.id.jlrsjkfi_kixUfmTrijduLzoplv);
        // Tapping stores true under preference "s" and confirms with a toast.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean("s", false));
        assertEquals(text(R.string.kprkf_RutkcdhAxtcpazufnd), ShadowToast.getTextOfLatestToast());
    }
}
