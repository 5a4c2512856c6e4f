/*
 * A LinearLayout base for preference rows: it inflates a row with title, summary, tag and inner
 * container views, reads key, title and summary from XML attributes, and holds the default
 * SharedPreferences. Summary visibility follows whether its text is empty, and title visibility is
 * re-checked on each setTitle and on attach. A click moves focus, then offers the event to an
 * optional listener, and runs onPreferenceClick unless that listener returns true. A long click
 * goes to an extra listener or shows the title as a toast. Key, summary, sharedPreferences and the
 * change listener are public fields that code such as the multiple-items list reads and writes
 * directly.
 */
package com.drabedex.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Preference extends LinearLayout {

    public final TextView titleView;
    public final TextView summaryView;
    public final TextView tagView;
    public final ViewGroup outerContainer;
    public final ViewGroup innerLayout;

    public final SharedPreferences sharedPreferences;

    /**
     * Last summary set through setSummary; onAttachedToWindow uses it to decide visibility.
     */
    public String summary;

    public String key;
    public SharedPreferences.OnSharedPreferenceChangeListener onPreferenceChangedListener;

    public PreferenceClickListener preferenceClickListener;

    public Preference(Context context, AttributeSet attrs) {
        // Inflating with attachToRoot true makes the layout's views children of this row, so the
        // findViewById calls below can reach them.
        super(context, attrs);

        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li;
        li = (LayoutInflater) context.getSystemService(infService);
        li.inflate(R.layout.cx_preference, this, true);
        setOrientation(LinearLayout.VERTICAL);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        context.getResources();

        titleView = (TextView) findViewById(android.R.id.title);
        summaryView = (TextView) findViewById(android.R.id.summary);
        tagView = (TextView) findViewById(R.id.preference_txtTag);
        innerLayout = (ViewGroup) findViewById(R.id.preference_layInnerLayout);

        // Must come after the view lookups, because it writes the title and summary into those
        // views.
        loadAttributes(context, attrs);
        outerContainer = (ViewGroup) findViewById(R.id.preference_layOuterContainer);

        // ConditionalTimePreference rows get no click handling here; setPreferenceAsClickable can
        // attach it later.
        if (!(this instanceof ConditionalTimePreference)) {
            outerContainer.setOnClickListener(clickListener);
            outerContainer.setOnLongClickListener(longClickListener);
        }
    }

    public final void updateTitleVisibility() {
        if (!TextUtils.isEmpty(getTitle())) {
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    public void setUseDarkAppTheme(boolean useDarkAppTheme) {
    }

    /**
     * Load preference attributes.
     */
    public void loadAttributes(Context context, AttributeSet attrs) {
        // Reads the key, title and summary attributes declared on the Preference styleable.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);

        // An empty key attribute leaves any key already set untouched.
        String key = a.getString(R.styleable.Preference_key);
        if (!TextUtils.isEmpty(key)) {
            this.key = key;
        }

        String titleId = a.getString(R.styleable.Preference_cxPreferenceTitle);
        if (!TextUtils.isEmpty(titleId)) {
            titleView.setText(titleId);
        }

        // A non-null but empty summary is still applied, which hides the summary view.
        CharSequence summaryId = a.getString(R.styleable.Preference_cxPreferenceSummary);
        if (summaryId != null) {
            setSummary(summaryId.toString());
        }

        // The TypedArray is returned to the system once read.
        a.recycle();
    }

    public final boolean isKeyValid() {
        // An empty key shows a short toast, logs a warning and returns false, so callers can skip
        // writing.
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(getContext(), getClass().getName() + " '" + getTitle() + "' has empty Key value", Toast.LENGTH_SHORT).show();
            Log.w("cx_Prf", getClass().getName() + " '" + getTitle() + "' has empty Key value");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns key of the preference.
     */
    public String getKey() {
        // Never returns null; an unset key comes back as "".
        if (!TextUtils.isEmpty(key)) {
            return key;
        } else {
            return "";
        }
    }

    /**
     * Returns summary text of the preference.
     */
    public String getSummary() {
        // Spannable text is converted with toString; any other text is cast straight to String.
        CharSequence summary = summaryView.getText();
        if (summary instanceof SpannableString) {
            return ((SpannableString) summary).toString();
        }
        return (String) summary;
    }

    /**
     * Returns title text of the preference.
     */
    public String getTitle() {
        CharSequence title = titleView.getText();
        if (title instanceof SpannableString) {
            return ((SpannableString) title).toString();
        } else {
            return (String) title;
        }
    }

    /**
     * Called when the preference is clicked.
     */
    public void onPreferenceClick() {
    }

    @Override
    public final void onAttachedToWindow() {
        // Re-applies the visibility rules for text set before the view was attached; summary
        // visibility follows the summary field, not the view's text.
        super.onAttachedToWindow();

        updateTitleVisibility();

        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(VISIBLE);
        } else {
            summaryView.setVisibility(GONE);
        }
    }

    public void setEnabled(boolean value) {
        // Enables or disables every part of the row: outer container, inner views and the children
        // of both widget frames.
        super.setEnabled(value);

        outerContainer.setEnabled(value);
        setEnabledToInnerLayout(value);

        // Each widget frame is skipped when the layout does not contain it.
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.widget_frame);
        if (vg != null) {
            vg.setEnabled(value);

            int childs = vg.getChildCount();
            for (int i = 0; i < childs; i++) {
                vg.getChildAt(i).setEnabled(value);
            }
        }

        vg = (ViewGroup) findViewById(R.id.preference_widget_frame2);
        if (vg != null) {
            vg.setEnabled(value);

            int childs = vg.getChildCount();

            for (int i = 0; i < childs; i++) {
                vg.getChildAt(i).setEnabled(value);
            }
        }
    }

    public void setEnabledToInnerLayout(boolean value) {
        innerLayout.setEnabled(value);

        titleView.setEnabled(value);
        summaryView.setEnabled(value);
        tagView.setEnabled(value);
    }


    public void setExternalBackgroundResId(int extBgResId) {

    }

    public void setListPosition(int value) {
    }

    public void setResources(Resources r) {
    }

    /**
     * Sets preference key.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public void setOnPreferenceChangedListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        this.onPreferenceChangedListener = listener;
    }

    /**
     * Sets preference click listener which is triggered before onPreferenceClick().
     */
    public void setOnPreferenceClickListener(PreferenceClickListener listener) {
        this.preferenceClickListener = listener;
    }

    /**
     * true attaches both listeners and the theme's selectableItemBackground; false removes them
     * and the background.
     */
    public void setPreferenceAsClickable(boolean useBackground) {
        if (useBackground) {
            outerContainer.setOnClickListener(clickListener);
            outerContainer.setOnLongClickListener(longClickListener);

            TypedArray attrs = getContext().obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            // getResourceId falls back to 0 when the attribute does not resolve, which clears the
            // background.
            outerContainer.setBackgroundResource(attrs.getResourceId(0, 0));
            attrs.recycle();
        } else {
            outerContainer.setOnClickListener(null);
            outerContainer.setOnLongClickListener(null);

            outerContainer.setBackgroundResource(0);
        }
    }

    /**
     * Sets preference summary.
     */
    public void setSummary(int resourceId) {
        setSummary(getContext().getString(resourceId));
    }

    /**
     * Sets preference summary.
     */
    public void setSummary(String summary) {
        // A null or empty summary hides the summary view; any other text shows it.
        this.summary = summary;
        summaryView.setText(this.summary);

        if (!TextUtils.isEmpty(this.summary)) {
            summaryView.setVisibility(VISIBLE);
        } else {
            summaryView.setVisibility(GONE);
        }
    }

    /**
     * Sets preference summary text color.
     */
    public void setSummaryColorStateList(ColorStateList colorStates) {
        summaryView.setTextColor(colorStates);
    }

    /**
     * Sets preference summary font.
     */
    public void setSummaryFont(Typeface font) {
        try {
            summaryView.setTypeface(font);
        } catch (Exception e) {
        }
    }

    /**
     * Sets preference tag.
     */
    public void setTag(String tag) {
        // Overloads View.setTag(Object): a String argument picks this method, which only shows or
        // hides the tag text and stores no view tag.
        if (TextUtils.isEmpty(tag)) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            tagView.setText(tag);
        }
    }

    /**
     * Sets preference title.
     */
    public void setTitle(int resourceId) {
        String title = getContext().getString(resourceId);
        titleView.setText(title);
        // Hides the title view again when the resource string is empty.
        updateTitleVisibility();
    }

    /**
     * Sets preference title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
        updateTitleVisibility();
    }

    /**
     * Sets preference title text color.
     */
    public void setTitleColorStateList(ColorStateList colorStates) {
        titleView.setTextColor(colorStates);
    }

    /**
     * Sets preference title font.
     */
    public void setTitleFont(Typeface font) {
        try {
            titleView.setTypeface(font);
        } catch (Exception e) {
        }
    }

    public void setWidgetImageDrawable(Drawable drawable) {
        // A null drawable is ignored and the current widget stays; otherwise it replaces every
        // view in widget_frame.
        if (drawable != null) {

            ImageView i = new ImageView(getContext());
            i.setImageDrawable(drawable);

            ViewGroup w = (ViewGroup) findViewById(android.R.id.widget_frame);

            w.removeAllViews();
            w.addView(i);
        }
    }

    public void setWidgetImageResId(int value) {
        // Values of 0 or below are ignored, since 0 is not a valid resource id.
        if (value > 0) {

            ImageView i = new ImageView(getContext());
            i.setImageResource(value);

            ViewGroup w = (ViewGroup) findViewById(android.R.id.widget_frame);

            w.removeAllViews();
            w.addView(i);

        }
    }


    public final OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            getKey();
            getTitle();

            // ConditionalTimePreference rows give focus to the inner layout, other rows to the
            // outer container.
            if (Preference.this instanceof ConditionalTimePreference) {
                innerLayout.requestFocus();
            } else {
                outerContainer.requestFocus();
            }

            // A listener that returns true consumes the click; false, or no listener, runs
            // onPreferenceClick.
            if (preferenceClickListener != null) {
                if (!preferenceClickListener.onPreferenceClick()) {
                    onPreferenceClick();
                }
            } else {
                onPreferenceClick();
            }
        }
    };

    public View.OnLongClickListener additionalLongClickListener;

    public final OnLongClickListener longClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            // The extra listener's return value is ignored and the long click always counts as
            // handled. Without that listener the full title is shown as a long toast, and a
            // missing or empty title returns false, leaving the event unhandled.
            if (additionalLongClickListener != null) {
                additionalLongClickListener.onLongClick(view);
                return true;
            } else if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
                Toast.makeText(getContext(), titleView.getText(), Toast.LENGTH_LONG).show();
                return true;
            } else {
                return false;
            }
        }

    };

    public void setAdditionalPreferenceLongClickListener(View.OnLongClickListener additionalLongClickListener) {
        this.additionalLongClickListener = additionalLongClickListener;
    }
}
