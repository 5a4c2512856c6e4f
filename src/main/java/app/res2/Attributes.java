package app.res2;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's attr resources, one field per name the code reads.
 */
public final class Attributes {
    public static int buttonsPanelBackground = R.attr.buttonsPanelBackground;
}
