package app.res2;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's dimen resources, one field per name the code reads.
 */
public final class Dimensions {
    public static int drabedex_dialogPadding_material = R.dimen.drabedex_dialogPadding_material;
    public static int drabedex_dialogTitleMessagePadding = R.dimen.drabedex_dialogTitleMessagePadding;
}
