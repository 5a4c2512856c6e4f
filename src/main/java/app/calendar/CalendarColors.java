/*
 * Holds the colour values for painting the calendar; fillWeekdayHeader reads textColor for the
 * header names.
 */
package app.calendar;

public final class CalendarColors
{
    public int selectedColor;

    public int weekendColor;

    public int otherMonthColor;

    public int currentDayColor;

    public int backgroundColor;

    public int headerColor;

    public int textColor;
}
