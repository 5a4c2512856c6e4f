/*
 * Holds a row's title, subtitle and checkbox views.
 */
package ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class ItemViews {
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
}
