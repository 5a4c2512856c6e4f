package res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's array resources, one field per name the code reads.
 */
public final class ArrayRes {

}
