package app.res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's attr resources, one field per name the code reads.
 */
public final class AttrIds {
    public static int colorPrimary = R.attr.colorPrimary;
}
