package app.res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's string resources, one field per name the code reads.
 */
public final class CalendarStrings {
    public static int cx_utils_calendar_short_day = R.string.cx_utils_calendar_short_day;
    public static int cx_utils_calendar_short_days = R.string.cx_utils_calendar_short_days;
}
