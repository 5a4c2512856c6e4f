/*
 * Fills a seven-column TableLayout with a month view: row 0 gets weekday names, row 1 an optional
 * extra week before the month, row 2 the first week, and rows 3 to 7 the rest. populateDays works
 * through one cloned Calendar, tempCal, whose time moves forward row by row, and a flag n that
 * turns on once painting has passed into the next month. Current-month cells go to dayStyler and
 * neighbouring-month cells to otherMonthStyler, and both get calendarView.referenceTime as the
 * highlighted time. The public fields must be set before either method runs, and readOnly picks
 * which first-week layout is used.
 */
package app.calendar;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drabedex.preference.calendar.CalendarView;

import calendar.util.CalendarUtils;
import calendar.util.DaysOfWeek;
import daypainters.CurrentMonthDayPainter;
import daypainters.OtherMonthDayPainter;

import java.util.Calendar;

public final class CalendarGrid
{

    public CalendarView calendarView;

    public TableLayout tableLayout;

    public boolean mondayFirst;

    /**
     * Used as the day of month tempCal is set to at the start and again for the last-week check;
     * when it is 1, rows after the month's end are hidden.
     */
    public int firstDayOfWeek;

    public OtherMonthDayPainter otherMonthStyler;

    public CurrentMonthDayPainter dayStyler;

    /**
     * When true, the first week shows blank cells before day one and row 1 stays hidden; when
     * false, it shows previous-month days and row 1 may appear.
     */
    public boolean readOnly;

    /**
     * Paints the month holding calendar. Rows 1 and 2 step by a fixed 86400000 ms (24 hours); rows
     * 3 to 7 step by one calendar day.
     */
    public void populateDays(Calendar calendar)
    {
        Calendar tempCal;
        // Cloned so the caller's calendar is never moved; every later step works on tempCal.
        tempCal = (Calendar) calendar.clone();
        tempCal.set(Calendar.DAY_OF_MONTH, firstDayOfWeek);
        CalendarUtils.clearTime(tempCal);
        // Both arrays are replaced on each call and sized to the largest day of month the calendar
        // can hold, 31 for the Gregorian calendar, so any month fits.
        calendarView.setCalendarDays(new TextView[calendarView.getCurrentCalendar().getMaximum(Calendar.DAY_OF_MONTH)]);
        calendarView.setPreviousCalendarDays(new TextView[calendarView.getCurrentCalendar().getMaximum(Calendar.DAY_OF_MONTH)]);
        Calendar today = Calendar.getInstance();
        long currentTime = 0;
        // n is 1 only when row 1 should show: today is in week 1, the view is on its start month
        // and year, tempCal lies after referenceTime, and the grid is editable. Because of
        // short-circuiting, currentTime is assigned only when the first three tests pass, and it
        // is overwritten below either way.
        int n = (today.get(Calendar.WEEK_OF_MONTH) == 1 && calendarView.startMonth == calendarView.currentMonth && calendarView.startYear == calendarView.currentYear
                 && (currentTime = tempCal.getTimeInMillis()) > calendarView.referenceTime.getTime() && !readOnly) ? 1 : 0;
        if (n != 0)
        {
            TableRow weekRow = (TableRow) tableLayout.getChildAt(1);
            weekRow.setVisibility(View.VISIBLE);
            int firstDayInt = CalendarUtils.getLeadingDays(tempCal, mondayFirst);
            Calendar previousMonthTempCal = (Calendar) tempCal.clone();
            previousMonthTempCal.add(Calendar.MONTH, -1);
            // this row shows the week before the first row of the month
            int previousFirstDayInt = previousMonthTempCal.getActualMaximum(Calendar.DAY_OF_MONTH) - firstDayInt - 6;
            int dayAlpha;
            long highlightedTime = calendarView.referenceTime.getTime();
            CalendarUtils.clearTime(previousMonthTempCal);
            // Example: with 3 leading days and a 30-day previous month, row 1 shows days 21 to 27
            // and row 2 then opens with 28, 29 and 30, so the two rows join without a gap.
            previousMonthTempCal.set(Calendar.DAY_OF_MONTH, previousFirstDayInt);
            currentTime = previousMonthTempCal.getTimeInMillis();
            for (dayAlpha = 0; dayAlpha < 7; ++dayAlpha)
            {
                TextView dayTextView = (TextView) weekRow.getChildAt(dayAlpha);
                // Clears any background left from an earlier paint before the painter runs.
                dayTextView.setBackgroundResource(0);
                otherMonthStyler.paint(dayTextView, currentTime, highlightedTime);
                currentTime += 86400000L;
            }
        }
        else
        {
            // GONE rather than INVISIBLE, so the hidden row takes no space.
            tableLayout.getChildAt(1).setVisibility(View.GONE);
        }
        if (!readOnly)
        {
            // Reading a field makes Calendar recompute its fields after the earlier changes; the
            // value itself is discarded.
            tempCal.get(Calendar.DAY_OF_MONTH);
            currentTime = tempCal.getTimeInMillis();
            int someBool = CalendarUtils.getLeadingDays(tempCal, mondayFirst);
            Calendar previousMonthTempCal = (Calendar) tempCal.clone();
            previousMonthTempCal.add(Calendar.MONTH, -1);
            int previousLastDayInt = previousMonthTempCal.getActualMaximum(Calendar.DAY_OF_MONTH) - someBool + 1;
            TableRow currentRow = (TableRow) tableLayout.getChildAt(2);
            currentRow.setVisibility(View.VISIBLE);
            long highlightedTime = calendarView.referenceTime.getTime();
            CalendarUtils.clearTime(previousMonthTempCal);
            previousMonthTempCal.set(Calendar.DAY_OF_MONTH, previousLastDayInt);
            long previousTime = previousMonthTempCal.getTimeInMillis();
            for (int dayAlpha = 0; dayAlpha < 7; ++dayAlpha)
            {
                TextView dayTextView = (TextView) currentRow.getChildAt(dayAlpha);
                // Cells left of someBool take previous-month days, and the rest count up from
                // tempCal's day; both step by 24 hours.
                if (dayAlpha >= someBool)
                {
                    dayStyler.paint(dayTextView, currentTime, highlightedTime);
                    currentTime += 86400000L;
                }
                else
                {
                    otherMonthStyler.paint(dayTextView, previousTime, highlightedTime);
                    previousTime += 86400000L;
                }
            }

            // tempCal moves to the cell after row 2 so rows 3 to 7 carry on from there. n is reset
            // because at most seven current-month days fit in this row, fewer than any month has,
            // so it never crosses the month's end.
            tempCal.setTimeInMillis(currentTime);
            n = 0;
        }
        else
        {
            int currentMonthOfDay = tempCal.get(Calendar.DAY_OF_MONTH);
            currentTime = tempCal.getTimeInMillis();
            TableRow currentRow = (TableRow) tableLayout.getChildAt(2);
            long highlightedTime = calendarView.referenceTime.getTime();
            // Cells before indexOfFirstDay stay blank; currentMonthOfDay counts along so a month
            // end inside this row is noticed.
            final int indexOfFirstDay = CalendarUtils.getFirstDayIndex(tempCal, mondayFirst);
            int maxLastDay = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            int someBool = 1;
            for (int dayAlpha = 0; dayAlpha < 7; ++dayAlpha)
            {
                TextView dayTextView = (TextView) currentRow.getChildAt(dayAlpha);
                // Past the last day the count restarts at 1 and someBool drops to 0, so the
                // remaining cells are painted as next-month days.
                if (currentMonthOfDay > maxLastDay)
                {
                    currentMonthOfDay = 1;
                    someBool = 0;
                }

                if (dayAlpha >= indexOfFirstDay && someBool != 0)
                {
                    dayStyler.paint(dayTextView, currentTime, highlightedTime);
                }
                else if (someBool != 0)
                {
                    // empty cells before the first day do not advance the date
                    dayTextView.setVisibility(View.INVISIBLE);
                    continue;
                }
                else
                {
                    otherMonthStyler.paint(dayTextView, currentTime, highlightedTime);
                }

                currentTime += 86400000L;
                ++currentMonthOfDay;
            }

            // n becomes 1 when this row reached or passed the month's last day, so rows 3 to 7
            // start in next-month mode.
            boolean flg = !(currentMonthOfDay > maxLastDay) && someBool != 0;
            tempCal.setTimeInMillis(currentTime);
            n = !flg ? 1 : 0;
        }
        tempCal.get(Calendar.DAY_OF_MONTH);
        currentTime = tempCal.getTimeInMillis();
        // Set to 1 when n is 0 and tempCal, moved to day firstDayOfWeek, falls in the month's last
        // week; then cells after the month's end are blanked instead of filled.
        int someBool = 0;
        if (n == 0)
        {
            Calendar weekCal = (Calendar) tempCal.clone();
            weekCal.set(Calendar.DAY_OF_MONTH, firstDayOfWeek);
            someBool = weekCal.get(Calendar.WEEK_OF_MONTH) == weekCal.getActualMaximum(Calendar.WEEK_OF_MONTH) ? 1 : 0;
        }

        long highlightedTime = calendarView.referenceTime.getTime();
        // month tracks tempCal's month so each change of month is caught right after a step.
        int month = tempCal.get(Calendar.MONTH);
        int someBool2 = 0;
        for (int d = 3; d < 8; ++d)
        {
            TableRow currentRow = (TableRow) tableLayout.getChildAt(d);
            currentRow.setVisibility(View.VISIBLE);
            // When the month has already ended and firstDayOfWeek is 1, this row and every later
            // row are hidden.
            if (n != 0 && (someBool2 == 0) && firstDayOfWeek == 1)
            {
                currentRow.setVisibility(View.GONE);
                continue;
            }
            for (int dayAlpha = 0; dayAlpha < 7; ++dayAlpha)
            {
                TextView dayTextView = (TextView) currentRow.getChildAt(dayAlpha);
                // Once someBool2 is set the grid is finished; the cells keep their space but show
                // nothing.
                if (someBool2 != 0)
                {
                    dayTextView.setVisibility(View.INVISIBLE);
                }
                else
                {
                    if (n == 0)
                    {
                        dayStyler.paint(dayTextView, currentTime, highlightedTime);
                    }
                    else
                    {
                        otherMonthStyler.paint(dayTextView, currentTime, highlightedTime);
                    }

                    // currentTime follows tempCal by calendar day; tempCal also detects the month boundary.
                    tempCal.add(Calendar.DAY_OF_MONTH, 1);
                    currentTime = tempCal.getTimeInMillis();
                    // a month change switches to the next month's days and may hide the rest
                    if (month != tempCal.get(Calendar.MONTH))
                    {
                        month = tempCal.get(Calendar.MONTH);
                        // A change of month while already in next-month mode ends the grid, as
                        // does any change when the last week was flagged; otherwise only n flips,
                        // so the rest of the week shows next-month days.
                        if (n != 0)
                        {
                            someBool2 = 1;
                        }

                        if (someBool != 0)
                        {
                            someBool2 = 1;
                        }

                        n = 1;
                    }
                }
            }
        }

    }

    /**
     * Writes the short weekday names, ordered by mondayFirst, into the seven cells of row 0 and
     * colours them with the view's textColor; the names array needs at least seven entries.
     */
    public void fillWeekdayHeader()
    {
        String[] dayNames = DaysOfWeek.getShortWeekdayNames(mondayFirst);
        TableRow headerRow = (TableRow) tableLayout.getChildAt(0);
        for (int i = 0; i < 7; i++)
        {
            final TextView   dayTextView = (TextView) headerRow.getChildAt(i);
            dayTextView.setText(dayNames[i]);
            dayTextView.setTextColor(calendarView.getCalendarColors().textColor);
        }
    }
}
