package com.drabedex.preference;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's id resources, one field per name the code reads.
 */
public final class PreferenceIds {
    public static int cfPref_btnClear = R.id.cfPref_btnClear;
    public static int cfPref_btnInvertSelection = R.id.cfPref_btnInvertSelection;
    public static int cxPref_multiple_lstRecycler = R.id.cxPref_multiple_lstRecycler;
}
