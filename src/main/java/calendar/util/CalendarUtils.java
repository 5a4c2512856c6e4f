package calendar.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts for the screens and the log, and the weekday index used by the chime
 * weekday masks.
 */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * The date in the user's date format, e.g. "12/24/2026".
     */
    public static String formatDate(long timeInMillis, Context context) {
        return DateFormat.getDateFormat(context).format(new Date(timeInMillis));
    }

    /**
     * The date and the time of day in the user's formats, the time in 12- or 24-hour form as the
     * device is set.
     */
    public static String formatDateTime(long timeInMillis, Context context) {
        Date date = new Date(timeInMillis);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * Same text as formatDateTime.
     */
    public static String formatTime(long timeInMillis, Context context) {
        return formatDateTime(timeInMillis, context);
    }

    /**
     * Fixed form for log messages, e.g. "2026-12-24 07:00:00".
     */
    public static String formatTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeInMillis));
    }

    /**
     * Index of the calendar's weekday, as DaysOfWeek.getDayIndex: Sunday-first gives Sunday 0,
     * otherwise Monday is 0 and Sunday 6.
     */
    public static int weekdayIndex(Calendar calendar, boolean startOnSunday) {
        return DaysOfWeek.getDayIndex(calendar, startOnSunday);
    }
}
