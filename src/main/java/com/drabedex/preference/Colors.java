package com.drabedex.preference;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's color resources, one field per name the code reads.
 */
public final class Colors {
    public static int cxCalendar_normalyDay = R.color.cxCalendar_normalyDay;
    public static int cxCalendar_otherDay = R.color.cxCalendar_otherDay;
    public static int cxCalendar_passedDay = R.color.cxCalendar_passedDay;
    public static int cxCalendar_repeatedDay = R.color.cxCalendar_repeatedDay;
    public static int cxCalendar_selectedDay = R.color.cxCalendar_selectedDay;
    public static int cxCalendar_todayDay = R.color.cxCalendar_todayDay;
    public static int cxCalendar_weekDayName = R.color.cxCalendar_weekDayName;
}
