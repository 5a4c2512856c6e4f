package res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's integer resources, one field per name the code reads.
 */
public final class IntegerRes {
    public static int google_play_services_version = R.integer.google_play_services_version;
}
