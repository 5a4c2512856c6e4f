/*
 * Adds rows of TextViews to a TableLayout for settings-style lists and resolves colors from the
 * theme. The context, table, useDarkTheme, textColor and accentTextColor fields must be set before
 * a row method is called, since each call reads them. Each row call appends two TableRows: a
 * divider chosen by the dark-theme flag, then a row at least 48dp high with a weighted label and
 * two fixed-width cells. The calls append in order, so the call order sets the on-screen order.
 * Pixel sizes come from display metrics, so the layout scales with screen density.
 */
package app.ui.rows;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.resources2.Drawable2;

/**
 * Abstract, with no abstract methods here, so a subclass supplies the field values.
 */
public abstract class RowTableHelper {
    public Context context;
    public TableLayout table;
    public boolean useDarkTheme;
    public int textColor;
    public int accentTextColor;

    /**
     * The label is followed by "-" and "+" cells drawn in the accent color. No click listeners are
     * set here.
     */
    public final void addStepperRow(String str) {
        Context context = this.context;
        // Divider row above the entry.
        TableRow tableRow = new TableRow(context);
        if (this.useDarkTheme) {
            tableRow.setBackgroundResource(Drawable2.cx_list_divider_material_dark);
        } else {
            tableRow.setBackgroundResource(Drawable2.cx_list_divider_material_light);
        }
        this.table.addView(tableRow);
        TableRow tableRow2 = new TableRow(context);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP: 48dp at density 2.0 gives 96 pixels.
        tableRow2.setMinimumHeight((int) TypedValue.applyDimension(1, 48.0f, context.getResources().getDisplayMetrics()));
        this.table.addView(tableRow2);
        // 3dp of side padding for the small cells, truncated by the cast, so density 1.5 gives 4.5
        // and then 4 pixels.
        int applyDimension = (int) TypedValue.applyDimension(1, 3.0f, context.getResources().getDisplayMetrics());
        // -2 is WRAP_CONTENT width and -1 is MATCH_PARENT height. The weight of 1 lets the label
        // take the width the other cells leave over.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-2, -1, 1.0f);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setText(str);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text follows the user's font scale.
        textView.setTextSize(2, 16.0f);
        // 19 is CENTER_VERTICAL (16) combined with LEFT (3).
        textView.setGravity(19);
        textView.setTextColor(this.textColor);
        tableRow2.addView(textView);
        // One params object without weight is shared by both small cells, so they size to their
        // text.
        layoutParams = new TableRow.LayoutParams(-2, -1);
        TextView textView2 = new TextView(context);
        textView2.setLayoutParams(layoutParams);
        textView2.setText("-");
        textView2.setTextSize(2, 14.0f);
        // 17 is CENTER, both axes.
        textView2.setGravity(17);
        textView2.setPadding(applyDimension, 0, applyDimension, 0);
        textView2.setTextColor(this.accentTextColor);
        tableRow2.addView(textView2);
        TextView textView3 = new TextView(context);
        textView3.setLayoutParams(layoutParams);
        textView3.setText("+");
        textView3.setTextSize(2, 14.0f);
        textView3.setGravity(17);
        textView3.setPadding(applyDimension, 0, applyDimension, 0);
        textView3.setTextColor(this.accentTextColor);
        tableRow2.addView(textView3);
    }

    /**
     * Same layout as addStepperRow, but the middle cell shows str2 in the normal text color and
     * only the last cell uses the accent color.
     */
    public final void addThreeColumnRow(String str, String str2, String str3) {
        Context context = this.context;
        // Divider row above the entry.
        TableRow tableRow = new TableRow(context);
        if (this.useDarkTheme) {
            tableRow.setBackgroundResource(Drawable2.cx_list_divider_material_dark);
        } else {
            tableRow.setBackgroundResource(Drawable2.cx_list_divider_material_light);
        }
        this.table.addView(tableRow);
        TableRow tableRow2 = new TableRow(context);
        tableRow2.setMinimumHeight((int) TypedValue.applyDimension(1, 48.0f, context.getResources().getDisplayMetrics()));
        this.table.addView(tableRow2);
        int applyDimension = (int) TypedValue.applyDimension(1, 3.0f, context.getResources().getDisplayMetrics());
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(-2, -1, 1.0f);
        TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setText(str);
        textView.setTextSize(2, 16.0f);
        textView.setGravity(19);
        textView.setTextColor(this.textColor);
        tableRow2.addView(textView);
        layoutParams = new TableRow.LayoutParams(-2, -1);
        TextView textView2 = new TextView(context);
        textView2.setLayoutParams(layoutParams);
        textView2.setText(str2);
        textView2.setTextSize(2, 14.0f);
        textView2.setGravity(17);
        textView2.setPadding(applyDimension, 0, applyDimension, 0);
        textView2.setTextColor(this.textColor);
        tableRow2.addView(textView2);
        TextView textView3 = new TextView(context);
        textView3.setLayoutParams(layoutParams);
        textView3.setText(str3);
        textView3.setTextSize(2, 14.0f);
        textView3.setGravity(17);
        textView3.setPadding(applyDimension, 0, applyDimension, 0);
        // Only the third column gets the accent color, which sets it apart from the middle one.
        textView3.setTextColor(this.accentTextColor);
        tableRow2.addView(textView3);
    }

    /**
     * Resolves attr in the current theme, then reads attr again from the resource whose id is the
     * resolved data. If no color is found it returns 0xFFFFFFFF, which is opaque white.
     */
    public final int resolveThemeColor(int attr) {
        TypedValue tv = new TypedValue();
        Context context = this.context;
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attr, tv, true);
        TypedArray typedArray = context.obtainStyledAttributes(tv.data, new int[]{attr});
        int color = typedArray.getColor(0, 0xFFFFFFFF);
        // The TypedArray must be recycled once the color is read, so it can't be used after this
        // line.
        typedArray.recycle();
        return color;
    }
}
