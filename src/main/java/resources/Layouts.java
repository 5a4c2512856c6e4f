package resources;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's layout resources, one field per name the code reads.
 */
public final class Layouts {
    public static int billing_fragment = R.layout.billing_fragment;
    public static int cx_app_translate = R.layout.cx_app_translate;
    public static int cx_app_translate_item = R.layout.cx_app_translate_item;
    public static int cx_view_changelog = R.layout.cx_view_changelog;
}
