package res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's layout resources, one field per name the code reads.
 */
public final class LayoutRes {
    public static int chime_w = R.layout.chime_w;
}
