/*
 * Supplies string resource ids as static ints, which SunriseSunsetPreference reads to name its day
 * periods and the minute offset in its summary.
 */
package com.drabedex.preference;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's string resources, one field per name the code reads.
 */
public final class PreferenceStrings {
    public static int cx_preferences_sunrisesunset_Dawn = R.string.cx_preferences_sunrisesunset_Dawn;
    public static int cx_preferences_sunrisesunset_Dusk = R.string.cx_preferences_sunrisesunset_Dusk;
    public static int cx_preferences_sunrisesunset_Sunrise = R.string.cx_preferences_sunrisesunset_Sunrise;
    public static int cx_preferences_sunrisesunset_Sunset = R.string.cx_preferences_sunrisesunset_Sunset;
    /**
     * Unit text placed after a nonzero signed offset, as in "Sunset +15 min".
     */
    public static int cx_utils_calendar_short_minutes = R.string.cx_utils_calendar_short_minutes;
    public static int dow_DaysOfWeekNotSet = R.string.dow_DaysOfWeekNotSet;
}
