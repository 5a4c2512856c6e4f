/*
 * Builds a battery status panel with two fixed rows and a list of extra settings shortcuts. The
 * constructor inflates the layout and keeps the rows' changing parts in a Views holder. It fills
 * the power saver and optimization rows through the two refresh methods and wires their clicks to
 * system settings screens. The extra list comes from the static shortcuts table. On the first
 * construction in a process, each entry whose intent resolves to a launchable activity is copied
 * into the static items list, along with app-details and brand-specific entries, and every
 * instance turns that list into one row per item. Launch failures are reported with the same toast
 * throughout.
 */
package com.drabedex.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabedex.view.text.TextViewExtended;

import androidx.core.graphics.drawable.DrawableCompat;

import app.res2.DrawableIds;
import app.res2.ViewIds;
import app.res2.LayoutResources;
import app.res2.StringResources;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Neither refresh method runs again after construction unless it is called from outside, because
 * the view registers for no power state changes.
 */
public class BatterySettingsListView extends FrameLayout {
    /**
     * One settings destination: string resources for its title and summary, plus the intent that
     * opens it. Subclasses override the getters when the text or the intent depends on the API
     * level or on the caller's Context.
     */
    public static class SettingsShortcut {
        /**
         * A value of -1 in either resource field makes the matching getter return null instead of
         * calling getString.
         */
        public final int   titleRes;
        public final int   summaryRes;
        /**
         * The static initializer and the constructor fill this in after creation. The base
         * getIntent returns this same object on every call, so a change to it affects every later
         * launch of the entry.
         */
        public final Intent intent = new Intent();

        /**
         * Generic title and summary, used for entries that need no more specific wording.
         */
        public SettingsShortcut() {
            this.titleRes   = StringResources.cx_batteryWarning_deviceSpecificBatterySettings;
            this.summaryRes = StringResources.cx_batteryWarning_deviceSpecificBatterySettingsSummary;
        }

        public SettingsShortcut(int titleRes, int summaryRes) {
            this.titleRes   = titleRes;
            this.summaryRes = summaryRes;
        }

        /**
         * Example: a summaryRes of -1 gives null here, which the constructor treats like an empty
         * string and hides the description line.
         */
        public String getSummary(Context context) {
            int res = this.summaryRes;
            return res != -1 ? context.getString(res) : null;
        }

        /**
         * The Context is ignored here. Overrides use it to build a fresh intent on each call, for
         * example one carrying the app's own package name.
         */
        public Intent getIntent(Context context) {
            return this.intent;
        }

        public String getTitle(Context context) {
            int res = this.titleRes;
            return res != -1 ? context.getString(res) : null;
        }
    }

    /**
     * Holds the children whose content changes after inflation. The row containers that only
     * receive a click listener stay local to the constructor.
     */
    public final class Views {
        public LinearLayout additionalSettings;
        public View         optimizationIcon;
        public TextViewExtended optimizationMessage;
        public View         saverIcon;
        public TextViewExtended saverMessage;
    }

    /**
     * Fixed table of vendor-specific settings screens, probed in index order when items is first
     * built. Entries whose intent does not resolve on the device are left out.
     */
    public static final SettingsShortcut[] shortcuts;

    static {
        // All 36 slots, indexes 0 through 35, are assigned below, so the loop over this array
        // meets no null entries.
        SettingsShortcut[] settingsShortcutArr = new SettingsShortcut[36];
        // Entries 0 and 1 share their texts and activity class and differ only in package, so
        // whichever package the device has can resolve.
        SettingsShortcut settingsShortcutTmp = new SettingsShortcut(StringResources.cx_batteryWarning_samsung_title, StringResources.cx_batteryWarning_samsung_summary);
        settingsShortcutTmp.intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.applocking.AppLockingViewSecureActivity"));
        settingsShortcutArr[0] = settingsShortcutTmp;
        SettingsShortcut settingsShortcutTmp2 = new SettingsShortcut(StringResources.cx_batteryWarning_samsung_title, StringResources.cx_batteryWarning_samsung_summary);
        settingsShortcutTmp2.intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.applocking.AppLockingViewSecureActivity"));
        settingsShortcutArr[1] = settingsShortcutTmp2;
        SettingsShortcut settingsShortcutTmp3 = new SettingsShortcut();
        settingsShortcutTmp3.intent.setComponent(new ComponentName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity"));
        settingsShortcutArr[2] = settingsShortcutTmp3;
        SettingsShortcut settingsShortcutTmp4 = new SettingsShortcut();
        settingsShortcutTmp4.intent.setComponent(new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.battery.BatteryActivity"));
        settingsShortcutArr[3] = settingsShortcutTmp4;
        SettingsShortcut settingsShortcutTmp5 = new SettingsShortcut();
        settingsShortcutTmp5.intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"));
        settingsShortcutArr[4] = settingsShortcutTmp5;
        SettingsShortcut settingsShortcutTmp6 = new SettingsShortcut();
        settingsShortcutTmp6.intent.setComponent(new ComponentName("com.samsung.memorymanager", "com.samsung.memorymanager.RamActivity"));
        settingsShortcutArr[5] = settingsShortcutTmp6;
        SettingsShortcut settingsShortcutTmp7 = new SettingsShortcut(StringResources.cx_batteryWarning_samsungPowerManagement_title, StringResources.cx_batteryWarning_samsungPowerManagement_summary);
        settingsShortcutTmp7.intent.setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity"));
        settingsShortcutArr[6] = settingsShortcutTmp7;
        SettingsShortcut settingsShortcutTmp8 = new SettingsShortcut();
        // This entry names only an action, so it resolves through any installed activity with a
        // matching intent filter.
        settingsShortcutTmp8.intent.setAction("com.samsung.android.sm.ACTION_BATTERY");
        settingsShortcutArr[7] = settingsShortcutTmp8;
        SettingsShortcut settingsShortcutTmp9 = new SettingsShortcut(StringResources.cx_batteryWarning_xiaomi_autostart, StringResources.cx_batteryWarning_xiaomi_autostart_summary);
        settingsShortcutTmp9.intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
        settingsShortcutArr[8] = settingsShortcutTmp9;
        SettingsShortcut settingsShortcutTmp10 = new SettingsShortcut();
        settingsShortcutTmp10.intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity"));
        settingsShortcutArr[9] = settingsShortcutTmp10;
        // Uses the autostart texts before API 28 and switches to other texts from API 28 on. The
        // intent itself stays the same at every level.
        SettingsShortcut settingsShortcutTmp11 = new SettingsShortcut(StringResources.cx_batteryWarning_xiaomi_autostart, StringResources.cx_batteryWarning_xiaomi_autostart_summary) {
            @Override
            public final String getSummary(Context context) {
                return Build.VERSION.SDK_INT >= 28 ? context.getString(StringResources.cx_batteryWarning_huaweiAppLaunchSummary) : super.getSummary(context);
            }

            @Override
            public final String getTitle(Context context) {
                return Build.VERSION.SDK_INT >= 28 ? context.getString(StringResources.cx_batteryWarning_huaweiAppLaunch) : super.getTitle(context);
            }
        };
        settingsShortcutTmp11.intent.setAction("huawei.intent.action.HSM_BOOTAPP_MANAGER");
        settingsShortcutArr[10] = settingsShortcutTmp11;
        SettingsShortcut settingsShortcutTmp12 = new SettingsShortcut(StringResources.cx_batteryWarning_close_app_on_screen_lock, StringResources.cx_batteryWarning_close_app_on_screen_lock_summary);
        settingsShortcutTmp12.intent.setAction("huawei.intent.action.HSM_PROTECTED_APPS");
        settingsShortcutArr[11] = settingsShortcutTmp12;
        // Chooses among three targets by API level on each call, so the same entry can resolve to
        // different activities on different devices.
        settingsShortcutArr[12] = new SettingsShortcut() {
            @Override
            public final Intent getIntent(Context context) {
                if (Build.VERSION.SDK_INT >= 28) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"));
                    return intent;
                } else if (Build.VERSION.SDK_INT >= 24) {
                    // Returns null when the package is not installed or has no launcher activity.
                    // The constructor then skips this entry, because it only resolves non-null
                    // intents.
                    return context.getPackageManager().getLaunchIntentForPackage("com.huawei.systemmanager");
                } else {
                    return new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                }
            }
        };
        SettingsShortcut settingsShortcutTmp13 = new SettingsShortcut();
        settingsShortcutTmp13.intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"));
        settingsShortcutArr[13] = settingsShortcutTmp13;
        SettingsShortcut settingsShortcutTmp14 = new SettingsShortcut();
        settingsShortcutTmp14.intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
        settingsShortcutArr[14] = settingsShortcutTmp14;
        SettingsShortcut settingsShortcutTmp15 = new SettingsShortcut();
        settingsShortcutTmp15.intent.setComponent(new ComponentName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity"));
        settingsShortcutArr[15] = settingsShortcutTmp15;
        SettingsShortcut settingsShortcutTmp16 = new SettingsShortcut();
        settingsShortcutTmp16.intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
        settingsShortcutArr[16] = settingsShortcutTmp16;
        SettingsShortcut settingsShortcutTmp17 = new SettingsShortcut();
        Intent intent2 = settingsShortcutTmp17.intent;
        intent2.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"));
        // Both component and data are set, so the target activity receives the URI that selects
        // its page.
        intent2.setData(Uri.parse("mobilemanager://function/entry/AutoStart"));
        settingsShortcutArr[17] = settingsShortcutTmp17;
        SettingsShortcut settingsShortcutTmp18 = new SettingsShortcut();
        settingsShortcutTmp18.intent.setComponent(new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"));
        settingsShortcutArr[18] = settingsShortcutTmp18;
        SettingsShortcut settingsShortcutTmp19 = new SettingsShortcut();
        settingsShortcutTmp19.intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter.permission.startup.StartupAppListActivity"));
        settingsShortcutArr[19] = settingsShortcutTmp19;
        SettingsShortcut settingsShortcutTmp20 = new SettingsShortcut();
        settingsShortcutTmp20.intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
        settingsShortcutArr[20] = settingsShortcutTmp20;
        SettingsShortcut settingsShortcutTmp21 = new SettingsShortcut();
        settingsShortcutTmp21.intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"));
        settingsShortcutArr[21] = settingsShortcutTmp21;
        SettingsShortcut settingsShortcutTmp22 = new SettingsShortcut();
        settingsShortcutTmp22.intent.setComponent(new ComponentName("com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"));
        settingsShortcutArr[22] = settingsShortcutTmp22;
        SettingsShortcut settingsShortcutTmp23 = new SettingsShortcut();
        settingsShortcutTmp23.intent.setComponent(new ComponentName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"));
        settingsShortcutArr[23] = settingsShortcutTmp23;
        SettingsShortcut settingsShortcutTmp24 = new SettingsShortcut(StringResources.cx_batteryWarning_xiaomi_autostart, StringResources.cx_batteryWarning_xiaomi_autostart_summary);
        settingsShortcutTmp24.intent.setAction("miui.intent.action.OP_AUTO_START");
        settingsShortcutArr[24] = settingsShortcutTmp24;
        // Built on each call because the extras carry this app's package name and label, and both
        // need a Context. The label is whatever PackageManager reports for the app's
        // ApplicationInfo.
        settingsShortcutArr[25] = new SettingsShortcut(StringResources.cx_batteryWarning_xiaomi_backgroundSettings, StringResources.cx_batteryWarning_xiaomi_backgroundSettingsSummary) {
            @Override
            public final Intent getIntent(Context context) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
                intent.putExtra("package_name", context.getPackageName());
                intent.putExtra("package_label", context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
                return intent;
            }
        };
        settingsShortcutArr[26] = new SettingsShortcut() {
            @Override
            public final Intent getIntent(Context context) {
                // An implicit intent with the DEFAULT category and this app's package name as an
                // extra. Only the action and category decide which activity resolves it.
                Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.putExtra("packageName", context.getPackageName());
                return intent;
            }
        };
        SettingsShortcut settingsShortcutTmp25 = new SettingsShortcut();
        settingsShortcutTmp25.intent.setComponent(new ComponentName("com.meizu.safe", "com.meizu.safe.powerui.PowerAppPermissionActivity"));
        settingsShortcutArr[27] = settingsShortcutTmp25;
        SettingsShortcut settingsShortcutTmp26 = new SettingsShortcut();
        settingsShortcutTmp26.intent.setComponent(new ComponentName("com.lenovo.security", "com.lenovo.security.purebackground.PureBackgroundActivity"));
        settingsShortcutArr[28] = settingsShortcutTmp26;
        SettingsShortcut settingsShortcutTmp27 = new SettingsShortcut();
        // The dollar sign is the binary name of a nested activity class, which is the form
        // ComponentName expects.
        settingsShortcutTmp27.intent.setComponent(new ComponentName("com.lenovo.powersetting", "com.lenovo.powersetting.ui.Settings$HighPowerApplicationsActivity"));
        settingsShortcutArr[29] = settingsShortcutTmp27;
        SettingsShortcut settingsShortcutTmp28 = new SettingsShortcut(StringResources.cx_batteryWarning_xiaomi_autostart, StringResources.cx_batteryWarning_xiaomi_autostart_summary);
        settingsShortcutTmp28.intent.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.autorun.AppAutoRunManager"));
        settingsShortcutArr[30] = settingsShortcutTmp28;
        SettingsShortcut settingsShortcutTmp29 = new SettingsShortcut();
        settingsShortcutTmp29.intent.setComponent(new ComponentName("com.zte.heartyservice", "com.zte.heartyservice.setting.ClearAppSettingsActivity"));
        settingsShortcutArr[31] = settingsShortcutTmp29;
        SettingsShortcut settingsShortcutTmp30 = new SettingsShortcut();
        settingsShortcutTmp30.intent.setComponent(new ComponentName("com.gionee.softmanage", "com.gionee.softmanager.MainActivity"));
        settingsShortcutArr[32] = settingsShortcutTmp30;
        SettingsShortcut settingsShortcutTmp31 = new SettingsShortcut();
        settingsShortcutTmp31.intent.setComponent(new ComponentName("com.yulong.android.security", "com.yulong.android.seccenter.tabbarmain"));
        settingsShortcutArr[33] = settingsShortcutTmp31;
        SettingsShortcut settingsShortcutTmp32 = new SettingsShortcut();
        settingsShortcutTmp32.intent.setComponent(new ComponentName("com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"));
        settingsShortcutArr[34] = settingsShortcutTmp32;
        SettingsShortcut settingsShortcutTmp33 = new SettingsShortcut();
        settingsShortcutTmp33.intent.setComponent(new ComponentName("com.oneplus.security", "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"));
        settingsShortcutArr[35] = settingsShortcutTmp33;
        // The array is published only after every slot is filled.
        shortcuts = settingsShortcutArr;
    }

    public final Views                        views;

    /**
     * Shared by every instance and built only on the first construction, so the resolution checks
     * and manufacturer tests run once per process and later views show the same entries. It holds
     * SettingsShortcut objects in a raw list, and they are cast back when the rows are made.
     */
    public static ArrayList items;

    public BatterySettingsListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this FrameLayout itself, so the findViewById calls below search the
        // inflated children.
        inflater.inflate(LayoutResources.drabedex_battery_settings_list, this);

        // Init views
        Views viewsTmp = new Views();
        View rltPowerSaver = (RelativeLayout) findViewById(ViewIds.battery_waring_saver);
        viewsTmp.saverIcon = findViewById(ViewIds.battery_waring_saver_icon);
        viewsTmp.saverMessage = (TextViewExtended) findViewById(ViewIds.battery_waring_saver_message);
        View linSaverSettings = (LinearLayout) findViewById(ViewIds.battery_waring_saver_settings);
        View rltBatteryOptimization = (RelativeLayout) findViewById(ViewIds.battery_waring_not_optimized);
        viewsTmp.optimizationIcon = findViewById(ViewIds.battery_waring_not_optimized_icon);
        viewsTmp.optimizationMessage = (TextViewExtended) findViewById(ViewIds.battery_waring_not_optimized_message);
        View linOptimizationSettings = (LinearLayout) findViewById(ViewIds.battery_waring_not_optimized_settings);
        viewsTmp.additionalSettings = (LinearLayout) findViewById(ViewIds.cxBatteryWarning_additionalSettings);
        View divider2 = findViewById(ViewIds.battery_waring_saver_divider);
        // Assigned before the refresh calls below, which return without doing anything while views
        // is null.
        this.views = viewsTmp;
        // The power saver row and its divider are shown unconditionally on every construction.
        rltPowerSaver.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        refreshPowerSaverState();
        // Opens the system battery saver screen. If no activity handles it, or starting fails for
        // any other reason, a long toast shows the failure text instead of crashing.
        linSaverSettings.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.BATTERY_SAVER_SETTINGS");
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), context.getString(StringResources.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
            }
        });
        rltBatteryOptimization.setVisibility(View.VISIBLE);
        refreshOptimizationState();
        // Click handling for the optimization row lives in a separate listener that holds this
        // view, so it can reach the Context and the static opener below.
        linOptimizationSettings.setOnClickListener(new BatteryOptimizationClickListener(this));

        if (items == null) {
            PackageManager packageManager = context.getPackageManager();
            items = new ArrayList();
            // Adds the system app-details page for this package first. That happens only for the
            // two listed brand or manufacturer names, compared ignoring case, or on API 28 and
            // later. Example: a device of another brand on API 27 gets no such entry.
            if ("OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.BRAND) || "realme".equalsIgnoreCase(Build.MANUFACTURER) || "realme".equalsIgnoreCase(Build.BRAND) || Build.VERSION.SDK_INT >= 28) {
                SettingsShortcut appDetails = new SettingsShortcut();
                appDetails.intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.parse("package:" + context.getPackageName());
                appDetails.intent.setData(uri);
                items.add(appDetails);
            }
            for (SettingsShortcut settingsShortcutTmp : shortcuts) {
                // getIntent runs here with the constructor's Context, so entries that build
                // intents per call are resolved with this app's package name.
                Intent intent = settingsShortcutTmp.getIntent(context);
                if (intent != null) {
                    // The flag is PackageManager.MATCH_DEFAULT_ONLY. Only activities that accept
                    // the DEFAULT category match, and those are the ones an implicit startActivity
                    // can reach.
                    ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 65536);
                    // Keeps the entry when the matched activity needs no permission, or when the
                    // match carries no activity info to check. A target guarded by a permission
                    // string is dropped.
                    if (resolveActivity != null && (resolveActivity.activityInfo == null || TextUtils.isEmpty(resolveActivity.activityInfo.permission))) {
                        items.add(settingsShortcutTmp);
                    }
                }
            }
            // The three brand blocks below append generic settings entries after all table
            // entries, without resolving them first. A device that matches none of them adds
            // nothing here.
            if ("Nokia".equalsIgnoreCase(Build.MANUFACTURER) || "Nokia".equalsIgnoreCase(Build.BRAND)) {
                SettingsShortcut settingsShortcutTmp2 = new SettingsShortcut(StringResources.cx_batteryWarning_nokia_title, StringResources.cx_batteryWarning_nokia_summary);
                settingsShortcutTmp2.intent.setAction("android.settings.SETTINGS");
                items.add(settingsShortcutTmp2);
            }
            if ("Sony".equalsIgnoreCase(Build.MANUFACTURER) || "Sony".equalsIgnoreCase(Build.BRAND)) {
                SettingsShortcut settingsShortcutTmp3 = new SettingsShortcut(StringResources.cx_batteryWarning_sony_title, StringResources.cx_batteryWarning_sony_summary);
                settingsShortcutTmp3.intent.setAction("android.settings.SETTINGS");
                items.add(settingsShortcutTmp3);
            }
            if ("Lge".equalsIgnoreCase(Build.MANUFACTURER) || "Lge".equalsIgnoreCase(Build.BRAND)) {
                SettingsShortcut settingsShortcutTmp4 = new SettingsShortcut(StringResources.cx_batteryWarning_lge_title, StringResources.cx_batteryWarning_lge_summary);
                settingsShortcutTmp4.intent.setAction("android.settings.SETTINGS");
                items.add(settingsShortcutTmp4);
            }
        }

        // Always true at this point, because the block above fills the list whenever it was null.
        if (items != null) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                SettingsShortcut settingsShortcutTmp5 = (SettingsShortcut) it.next();
                // A divider goes before each item, including the first, so N items add 2N children
                // to additionalSettings.
                this.views.additionalSettings.addView(inflater.inflate(LayoutResources.drabedex_battery_settings_list_item_divider, null));
                View itemView = inflater.inflate(LayoutResources.drabedex_battery_settings_list_item, null);
                ViewGroup rltActionIcon = (ViewGroup) itemView.findViewById(ViewIds.cxBatteryWarning_additional_actionIcon);
                ViewGroup rltMessage = (ViewGroup) itemView.findViewById(ViewIds.cxBatteryWarning_additional_lay);
                View additionalStateIcon = itemView.findViewById(ViewIds.cxBatteryWarning_additional_stateIcon);
                TextView additionalTitle = (TextView) itemView.findViewById(ViewIds.cxBatteryWarning_additional_title);
                TextView additionalDescription = (TextView) itemView.findViewById(ViewIds.cxBatteryWarning_additional_description);
                // Title and summary are looked up with this instance's Context, so cached items
                // show text for the current configuration.
                additionalTitle.setText(settingsShortcutTmp5.getTitle(context));
                String summary = settingsShortcutTmp5.getSummary(context);
                // A null or empty summary hides the description entirely rather than leaving a
                // blank line.
                if (!TextUtils.isEmpty(summary)) {
                    additionalDescription.setVisibility(View.VISIBLE);
                    additionalDescription.setText(summary);
                } else {
                    additionalDescription.setVisibility(View.GONE);
                }
                // Only the action icon area is clickable, not the whole row.
                rltActionIcon.setOnClickListener(v -> {
                    try {
                        // getIntent is called again at click time, so per-call entries build a
                        // fresh intent. A target that is gone since the list was built ends in the
                        // failure toast.
                        context.startActivity(settingsShortcutTmp5.getIntent(context));
                    } catch (Exception e) {
                        Toast.makeText(getContext(), context.getString(StringResources.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
                    }
                });
                // mutate gives this row its own drawable state, so tinting it does not recolor the
                // same icon elsewhere that shares the cached state.
                Drawable drawable3 = context.getResources().getDrawable(DrawableIds.ic_help_black_24dp).mutate();
                // Every item gets the same tinted help icon, whatever the item is.
                DrawableCompat.setTint(drawable3, -23296);
                additionalStateIcon.setBackground(drawable3);
                this.views.additionalSettings.addView(itemView);
            }
        }
    }

    /**
     * Shows whether the system exempts this app from battery optimization. Exempt shows the
     * optimization-off message with a done icon, and not exempt shows the optimization-on message
     * with a warning icon.
     */
    public final void refreshOptimizationState() {
        if (this.views == null) {
            return;
        }
        PowerManager powerManager = (PowerManager) getContext().getSystemService("power");
        // The exemption for this package name is read once here and is not watched afterwards.
        if (powerManager.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
            this.views.optimizationMessage.setText(getContext().getString(StringResources.cx_batteryWarning_optimization_for_app_off));
            // Each branch mutates its drawable before tinting, for the same reason as in the item
            // rows.
            Drawable drawable = getContext().getDrawable(DrawableIds.ic_done_black_24dp).mutate();
            DrawableCompat.setTint(drawable, -12345273);
            this.views.optimizationIcon.setBackground(drawable);
            return;
        }
        this.views.optimizationMessage.setText(getContext().getString(StringResources.cx_batteryWarning_optimization_for_app_on));
        Drawable drawable2 = getContext().getDrawable(DrawableIds.ic_warning_black_24dp).mutate();
        DrawableCompat.setTint(drawable2, -1754827);
        this.views.optimizationIcon.setBackground(drawable2);
    }

    /**
     * The mapping is the reverse of the optimization row: power save mode on shows a warning, and
     * off shows the done icon.
     */
    public final void refreshPowerSaverState() {
        if (this.views == null) {
            return;
        }
        if (((PowerManager) getContext().getSystemService("power")).isPowerSaveMode()) {
            this.views.saverMessage.setText(getContext().getString(StringResources.cx_batteryWarning_saver_on));
            Drawable drawable = getContext().getDrawable(DrawableIds.ic_warning_black_24dp).mutate();
            DrawableCompat.setTint(drawable, -1754827);
            this.views.saverIcon.setBackground(drawable);
            return;
        }
        this.views.saverMessage.setText(getContext().getString(StringResources.cx_batteryWarning_saver_off));
        Drawable drawable2 = getContext().getDrawable(DrawableIds.ic_done_black_24dp).mutate();
        DrawableCompat.setTint(drawable2, -12345273);
        this.views.saverIcon.setBackground(drawable2);
    }

    public void setOnClickSettingsListener(OnSettingsClickListener onSettingsClickListener) {
    }

    public interface OnSettingsClickListener {
    }

    /**
     * Static so that both the click listener and the dialog dismiss listener can open the system
     * list of optimization exemptions for a given panel.
     */
    public static void openIgnoreOptimizationSettings(BatterySettingsListView view) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            if (view.getContext() != null) {
                Toast.makeText(view.getContext(), view.getContext().getString(StringResources.cx_batteryWarning_Failed), Toast.LENGTH_LONG).show();
            }
        }
    }
}
