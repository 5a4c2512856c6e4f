package app.base;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's string resources, one field per name the code reads.
 */
public final class Strings {
    public static int chimeNotFound = R.string.chimeNotFound;
    public static int drawer_close = R.string.drawer_close;
    public static int drawer_open = R.string.drawer_open;
}
