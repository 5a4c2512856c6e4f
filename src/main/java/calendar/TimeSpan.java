/*
 * Start and end values; loading it initializes CalendarController first.
 */
package calendar;

public final class TimeSpan {
    public long start;
    public long end;

    static {
        int defaultIndex = CalendarController.DEFAULT_INDEX;
    }
}
