package app.resources;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's menu resources, one field per name the code reads.
 */
public final class MenuRes {

}
