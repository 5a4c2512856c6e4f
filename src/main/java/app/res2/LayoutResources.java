package app.res2;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's layout resources, one field per name the code reads.
 */
public final class LayoutResources {
    public static int drabedex_battery_settings_list = R.layout.drabedex_battery_settings_list;
    public static int drabedex_battery_settings_list_item = R.layout.drabedex_battery_settings_list_item;
    public static int drabedex_battery_settings_list_item_divider = R.layout.drabedex_battery_settings_list_item_divider;
    public static int drabedex_battery_warning_dialog = R.layout.drabedex_battery_warning_dialog;
    public static int drabedex_custom_dialog_material = R.layout.drabedex_custom_dialog_material;
}
