package com.drabedex.view;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's drawable resources, one field per name the code reads.
 */
public final class DrawableIds {
    public static int ic_done_black_24dp = R.drawable.ic_done_black_24dp;
    public static int ic_help_black_24dp = R.drawable.ic_help_black_24dp;
    public static int ic_warning_black_24dp = R.drawable.ic_warning_black_24dp;
    public static int picker_horizontal_foreground = R.drawable.picker_horizontal_foreground;
    public static int picker_vertical_foreground = R.drawable.picker_vertical_foreground;
}
