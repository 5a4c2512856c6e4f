package app.resources;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's menu resources, one field per name the code reads.
 */
public final class MenuRes {
    public static int toglf_luol_ncgbsd = R.menu.toglf_luol_ncgbsd;
    public static int toglf_luol_ovvuithrdhlqo = R.menu.toglf_luol_ovvuithrdhlqo;
    public static int toglf_luol_yovv = R.menu.toglf_luol_yovv;
}
