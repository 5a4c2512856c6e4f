/*
 * Holds a one-entry attribute array and the index of that entry.
 */
package app.ui.attrs;

public final class ViewPager2Attrs {
    public static int[] ViewPager2 = {16842948};
    public static int ViewPager2_android_orientation = 0;
}
