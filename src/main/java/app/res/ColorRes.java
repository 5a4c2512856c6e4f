package app.res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's color resources, one field per name the code reads.
 */
public final class ColorRes {
    public static int toglf_rjbkwepnz = R.color.toglf_rjbkwepnz;
}
