package app.chime.res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's color resources, one field per name the code reads.
 */
public final class ThemeColorResources {
    public static int cx_list_divider_material_dark = R.color.cx_list_divider_material_dark;
    public static int cx_list_divider_material_light = R.color.cx_list_divider_material_light;
}
