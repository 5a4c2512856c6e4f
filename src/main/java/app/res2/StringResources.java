/*
 * Holds string resource ids for two button texts and the cx_batteryWarning_ group, as non-final
 * static ints copied from R.string when the class is first initialized. Each right-hand side must
 * name an existing string resource, or R does not compile. Writing a field at run time changes the
 * id for every later reader.
 */
package app.res2;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's string resources, one field per name the code reads.
 */
public final class StringResources {
    /**
     * The accept and close texts are separate ids, so each button label is looked up on its own.
     */
    public static int btnEulaAccept = R.string.btnEulaAccept;
    public static int btnEulaClose = R.string.btnEulaClose;
    public static int cx_batteryWarning_Failed = R.string.cx_batteryWarning_Failed;
    /**
     * Most cx_batteryWarning_ entries come in pairs: a title and a Summary or _summary id with the
     * same stem. Both suffix spellings are the resources' own names and must be kept as written.
     */
    public static int cx_batteryWarning_batteryOptimizationInfo = R.string.cx_batteryWarning_batteryOptimizationInfo;
    public static int cx_batteryWarning_close_app_on_screen_lock = R.string.cx_batteryWarning_close_app_on_screen_lock;
    public static int cx_batteryWarning_close_app_on_screen_lock_summary = R.string.cx_batteryWarning_close_app_on_screen_lock_summary;
    public static int cx_batteryWarning_deviceSpecificBatterySettings = R.string.cx_batteryWarning_deviceSpecificBatterySettings;
    public static int cx_batteryWarning_deviceSpecificBatterySettingsSummary = R.string.cx_batteryWarning_deviceSpecificBatterySettingsSummary;
    public static int cx_batteryWarning_dont_show_again = R.string.cx_batteryWarning_dont_show_again;
    public static int cx_batteryWarning_huaweiAppLaunch = R.string.cx_batteryWarning_huaweiAppLaunch;
    public static int cx_batteryWarning_huaweiAppLaunchSummary = R.string.cx_batteryWarning_huaweiAppLaunchSummary;
    public static int cx_batteryWarning_lge_summary = R.string.cx_batteryWarning_lge_summary;
    public static int cx_batteryWarning_lge_title = R.string.cx_batteryWarning_lge_title;
    public static int cx_batteryWarning_nokia_summary = R.string.cx_batteryWarning_nokia_summary;
    public static int cx_batteryWarning_nokia_title = R.string.cx_batteryWarning_nokia_title;
    /**
     * The _on and _off ids are two separate strings for the two states of one setting, so each
     * state has its own localizable text.
     */
    public static int cx_batteryWarning_optimization_for_app_off = R.string.cx_batteryWarning_optimization_for_app_off;
    public static int cx_batteryWarning_optimization_for_app_on = R.string.cx_batteryWarning_optimization_for_app_on;
    public static int cx_batteryWarning_samsungPowerManagement_summary = R.string.cx_batteryWarning_samsungPowerManagement_summary;
    public static int cx_batteryWarning_samsungPowerManagement_title = R.string.cx_batteryWarning_samsungPowerManagement_title;
    public static int cx_batteryWarning_samsung_summary = R.string.cx_batteryWarning_samsung_summary;
    public static int cx_batteryWarning_samsung_title = R.string.cx_batteryWarning_samsung_title;
    /**
     * The saver_on and saver_off pair follows the same two-state pattern.
     */
    public static int cx_batteryWarning_saver_off = R.string.cx_batteryWarning_saver_off;
    public static int cx_batteryWarning_saver_on = R.string.cx_batteryWarning_saver_on;
    public static int cx_batteryWarning_sony_summary = R.string.cx_batteryWarning_sony_summary;
    public static int cx_batteryWarning_sony_title = R.string.cx_batteryWarning_sony_title;
    /**
     * Like every field here, this id is resolved once, when the class is initialized, not on each
     * read.
     */
    public static int cx_batteryWarning_turnOffBatteryOptimizationsFirst = R.string.cx_batteryWarning_turnOffBatteryOptimizationsFirst;
    public static int cx_batteryWarning_xiaomi_autostart = R.string.cx_batteryWarning_xiaomi_autostart;
    public static int cx_batteryWarning_xiaomi_autostart_summary = R.string.cx_batteryWarning_xiaomi_autostart_summary;
    public static int cx_batteryWarning_xiaomi_backgroundSettings = R.string.cx_batteryWarning_xiaomi_backgroundSettings;
    public static int cx_batteryWarning_xiaomi_backgroundSettingsSummary = R.string.cx_batteryWarning_xiaomi_backgroundSettingsSummary;
}
