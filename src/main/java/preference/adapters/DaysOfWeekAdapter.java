package preference.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drabedex.preference.R;

import ui.ItemViews;

/**
 * An adapter for composing a list of days of the week, optionally including dates.
 * This adapter can display a list of days, allow multiple selections, and optionally
 * show a corresponding date for each day. It also supports highlighting a selected day.
 */
public final class DaysOfWeekAdapter extends BaseAdapter
{
    /**
     * Indexed like dayNames and written by the click listeners. It must be at least as long as
     * dayNames.
     */
    public boolean[] checked;
    public CharSequence[] dayNames;
    /**
     * Read only while showDates is true, and then it must have an entry for every day.
     */
    public String[] dates;
    public boolean enabled;
    public LayoutInflater inflater;
    /**
     * Week order the day names were built for; the rows follow dayNames as given.
     */
    public boolean mondayFirst;
    /**
     * The highlight colour applies to this position only while dates are shown.
     */
    public int selectedDay;
    public boolean showDates;
    public int selectedTextColor;
    public int textColor;

    /**
     * Stops showing the dates next to the day names and clears the date data.
     */
    public final void hideDates()
    {
        showDates = false;
        dates = null;
    }

    /**
     * Gets the number of days in the list.
     *
     * @return The number of items in the adapter, or 0 if day names are not set.
     */
    @Override
    public final int getCount()
    {
        CharSequence[] dayNames = this.dayNames;
        if (dayNames != null)
        {
            return dayNames.length;
        }
        return 0;
    }

    /**
     * Gets the item at the specified position. This implementation does not use this method.
     *
     * @param i The position of the item.
     * @return null, as the item data is not used directly.
     */
    @Override
    public final Object getItem(int i)
    {
        return null;
    }

    /**
     * Gets the row ID for the item at the specified position.
     *
     * @param i The position of the item.
     * @return Always returns 0.
     */
    @Override
    public final long getItemId(int i)
    {
        return 0;
    }

    /**
     * Gets a view that displays the data at the specified position in the data set.
     * This method inflates the view from a layout, populates it with the day name,
     * the date (if dates are shown), and a checkbox, and sets up click listeners.
     *
     * @param i          The position of the item within the adapter's data set.
     * @param view       The old view to reuse, if possible.
     * @param viewGroup  The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup)
    {
        final ItemViews itemViews;
        if (view != null)
        {
            // Recycled rows carry the ItemViews stored in their tag when they were first inflated.
            itemViews = (ItemViews) view.getTag();
        }
        else
        {
            view = inflater.inflate(R.layout.preference_row_daysofweek, viewGroup, false);
            itemViews = new ItemViews();
            itemViews.titleView = (TextView) view.findViewById(R.id.dayOfWeek_txtDay);
            itemViews.subtitleView = (TextView) view.findViewById(R.id.dayOfWeek_txtDate);
            itemViews.checkBox = (CheckBox) view.findViewById(R.id.dayOfWeek_chkChecked);
            view.setTag(itemViews);
        }
        itemViews.titleView.setText(dayNames[i]);
        // Both branches set colours because a recycled row would otherwise keep the highlight from
        // its previous position.
        if (i == selectedDay && showDates)
        {
            itemViews.titleView.setTextColor(selectedTextColor);
            itemViews.subtitleView.setTextColor(selectedTextColor);
        }
        else
        {
            itemViews.titleView.setTextColor(textColor);
            itemViews.subtitleView.setTextColor(textColor);
        }
        if (showDates)
        {
            itemViews.subtitleView.setText(dates[i]);
            // 0 is VISIBLE and 8 is GONE. With GONE the row collapses to the day name alone.
            itemViews.subtitleView.setVisibility(0);
        }
        else
        {
            itemViews.subtitleView.setVisibility(8);
        }
        itemViews.checkBox.setChecked(checked[i]);
        // Listeners are replaced on every bind so a recycled row writes to its current position. A
        // row click toggles the box itself.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                itemViews.checkBox.toggle();
                checked[i] = itemViews.checkBox.isChecked();
            }
        });
        itemViews.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // The checkbox has already toggled itself, so its state is only copied.
                checked[i] = itemViews.checkBox.isChecked();
            }
        });
        return view;
    }
}
