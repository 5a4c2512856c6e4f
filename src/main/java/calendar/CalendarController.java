/*
 * Links a calendar view with its selection state: getOneHourAgo derives a time from a configured
 * Calendar, and updateSelection moves a day into or out of the state's selected set and then
 * redraws. span and state must be set before either method runs, because both dereference them.
 */
package calendar;

import app.calendar.CalendarDay;

import calendar.util.CalendarUtils;

import com.drabedex.preference.calendar.CalendarView;

import java.util.Calendar;

public final class CalendarController {
    public CalendarView calendarView;
    public TimeSpan span;
    public CalendarState state;
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
        // Touches CalendarView so its static state is set up first
        int defaultIndex = CalendarView.defaultIndex;
    }

    /**
     * Current time after CalendarUtils.configureCalendar, minus 3,600,000 ms (one hour).
     */
    public final long getOneHourAgo() {
        Calendar calendar = Calendar.getInstance();
        CalendarUtils.configureCalendar(calendar);
        span.getClass();
        return calendar.getTimeInMillis() - 3600000L;
    }

    public final void updateSelection(CalendarDay calendarDay) {
        // These getClass() calls throw NullPointerException early if span or state is unset.
        span.getClass();
        CalendarState calendarState = this.state;
        calendarState.getClass();
        boolean checked = calendarDay.checked;
        CalendarView calendarView = calendarState.calendarView;
        CalendarController calendarController = calendarState.controller;
        long timeInMillis = calendarDay.timeInMillis;
        // Both branches refresh the day with the controller's view context, add or remove its
        // timeInMillis on the state's view, copy checked into weekend, then call refreshDays.
        if (checked) {
            calendarDay.updateDay(calendarController.calendarView.getContext());
            calendarView.addSelectedDay(timeInMillis);
            calendarDay.weekend = true;
            calendarView.refreshDays();
            return;
        }
        calendarDay.updateDay(calendarController.calendarView.getContext());
        calendarView.removeSelectedDay(timeInMillis);
        calendarDay.weekend = false;
        calendarView.refreshDays();
    }
}
