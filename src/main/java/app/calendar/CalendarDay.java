/*
 * Mutable record of one calendar cell: its index, its time in millis, and flags for selected,
 * today, weekend and enabled. The indexed constructor turns enabled on, while the no-argument one
 * leaves every flag false.
 */
package app.calendar;

import android.content.Context;

import calendar.util.CalendarUtils;

public final class CalendarDay
{
    public long    timeInMillis;

    public int     index;

    public boolean selected;

    public boolean today;

    public boolean weekend;

    public boolean enabled;

    public CalendarDay(int index, long time)
    {
        enabled = true;
        this.index = index;
        timeInMillis = time;
    }

    public void updateDay(Context context)
    {
        CalendarUtils.formatDay(timeInMillis, context);
    }

    public CalendarDay()
    {
    }
}
