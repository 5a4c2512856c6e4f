/*
 * Holds the view and controller read by updateSelection; loading it initializes CalendarController
 * first.
 */
package calendar;

import com.drabedex.preference.calendar.CalendarView;

public final class CalendarState {
    public CalendarView calendarView;
    public CalendarController controller;

    static {
        int defaultIndex = CalendarController.DEFAULT_INDEX;
    }
}
