package com.drabedex.preference;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's layout resources, one field per name the code reads.
 */
public final class PreferenceLayouts {
    public static int cx_preference_dialog_multipleitemslist_v2 = R.layout.cx_preference_dialog_multipleitemslist_v2;
}
