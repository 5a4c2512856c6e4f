package com.drabedex.preference;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's layout resources, one field per name the code reads.
 */
public final class LayoutIds {
    public static int cx_fragment_ttsengineselection = R.layout.cx_fragment_ttsengineselection;
    public static int cx_view_ttssoundselector_material = R.layout.cx_view_ttssoundselector_material;
    public static int preference_dialog_list = R.layout.preference_dialog_list;
}
