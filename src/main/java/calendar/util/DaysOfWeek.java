/*
 * Stores a weekday selection as a seven-bit mask, with bit 0 for Monday through bit 6 for Sunday,
 * and converts it to and from boolean arrays ordered Sunday-first or Monday-first. Static helpers
 * supply locale weekday and AM/PM names from DateFormatSymbols and map a Calendar to a column
 * index in the same two orders.
 */
package calendar.util;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class DaysOfWeek {
    public static String amText = null;
    public static String pmText = null;
    public final boolean startOnSunday;
    public int bits;

    public DaysOfWeek(int bits, boolean startOnSunday) {
        this.bits = bits;
        this.startOnSunday = startOnSunday;
    }

    public static DaysOfWeek fromHour(int hour) {
        // Reuses the fields for a 12-hour clock: bits gets the hour and startOnSunday is true
        // before noon. An input of 0 gives (12, true), 12 gives (12, false) and 15 gives (3,
        // false).
        return hour == 0 ? new DaysOfWeek(12, true) : (hour <= 0 || hour >= 12) ? hour == 12 ? new DaysOfWeek(hour, false) : new DaysOfWeek(hour - 12, false) : new DaysOfWeek(hour, true);
    }

    public static String getAmString() {
        // Both strings are cached on the first call of either getter and are never refreshed
        // afterwards.
        if (amText == null) {
            String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
            amText = amPmStrings[0];
            pmText = amPmStrings[1];
        }
        return amText;
    }

    public static int getDayIndex(Calendar calendar, boolean startOnSunday) {
        int day = calendar.get(7);
        // Field 7 is DAY_OF_WEEK, 1 for Sunday through 7 for Saturday; Monday-first maps Monday
        // (2) to 0 and Sunday (1) to 6.
        return startOnSunday ? day - 1 : (day + 5) % 7;
    }

    public static String[] getWeekdayNames() {
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        // Index 0 of getWeekdays is unused, so taking 2..7 and then 1 yields Monday through
        // Sunday.
        return new String[]{weekdays[2], weekdays[3], weekdays[4], weekdays[5], weekdays[6], weekdays[7], weekdays[1]};
    }

    public static String getPmString() {
        if (pmText == null) {
            String[] amPmStrings = new DateFormatSymbols().getAmPmStrings();
            amText = amPmStrings[0];
            pmText = amPmStrings[1];
        }
        return pmText;
    }

    public static String[] getShortWeekdayNames(boolean startOnSunday) {
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        if (startOnSunday) {
            return new String[]{shortWeekdays[1], shortWeekdays[2], shortWeekdays[3], shortWeekdays[4], shortWeekdays[5], shortWeekdays[6], shortWeekdays[7]};
        }
        return new String[]{shortWeekdays[2], shortWeekdays[3], shortWeekdays[4], shortWeekdays[5], shortWeekdays[6], shortWeekdays[7], shortWeekdays[1]};
    }

    public final boolean[] toBooleanArray() {
        boolean[] days = new boolean[7];
        if (this.startOnSunday) {
            // Sunday-first output puts bit 6 at index 0 and shifts Monday..Saturday to indexes
            // 1..6.
            for (int i = 1; i < 7; i++) {
                days[i] = isDaySet(i - 1);
            }
            days[0] = isDaySet(6);
        } else {
            for (int i = 0; i < 7; i++) {
                days[i] = isDaySet(i);
            }
        }
        return days;
    }

    public final boolean isDaySet(int day) {
        // Days 0..6 keep the masked value positive, so > 0 tests the bit.
        return (this.bits & (1 << day)) > 0;
    }

    public final void setDay(int day, boolean set) {
        int mask = 1 << day;
        if (set) {
            this.bits = mask | this.bits;
        } else {
            // mask ^ -1 equals ~mask, which clears only this day's bit.
            this.bits = (mask ^ (-1)) & this.bits;
        }
    }

    public DaysOfWeek(boolean[] days, boolean startOnSunday) {
        this.startOnSunday = startOnSunday;
        // Null or non-seven-length input throws IllegalStateException; bits starts at zero, so
        // only true entries set bits. A Sunday-first array with only index 0 true gives bits 64.
        if (days == null || days.length != 7) {
            throw new IllegalStateException("Expected 7 days of week information.");
        }
        if (startOnSunday) {
            for (int i = 0; i < days.length - 1; i++) {
                setDay(i, days[i + 1]);
            }
            setDay(6, days[0]);
            return;
        }
        for (int i = 0; i < days.length; i++) {
            setDay(i, days[i]);
        }
    }
}
