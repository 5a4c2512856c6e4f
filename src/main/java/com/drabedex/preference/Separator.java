/*
 * A plain section header row that inflates a layout with one title view. It takes the title text
 * from the cxPreferenceTitle attribute of the Preference styleable, or later from setTitle.
 */
package com.drabedex.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Separator extends LinearLayout {

    public final TextView titleView;

    public Separator(Context context, AttributeSet attrs) {
        super(context, attrs);

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) context.getSystemService(infService);

        li.inflate(R.layout.preference_separator_material, this, true);

        titleView = (TextView) findViewById(android.R.id.title);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);
        CharSequence titleId = a.getString(R.styleable.Preference_cxPreferenceTitle);
        // An empty attribute leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(titleId)) {
            titleView.setText(titleId);
        }
        a.recycle();
    }

    /**
     * Both colour setters pass their argument to TextView.setTextColor(int), which takes a colour
     * value.
     */
    public void setTextColor(int colorId) {
        titleView.setTextColor(colorId);
    }

    public void setTitle(int resourceId) {
        String title = getContext().getString(resourceId);
        titleView.setText(title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int colorId) {
        titleView.setTextColor(colorId);
    }
}
