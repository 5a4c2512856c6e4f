package solar;

import java.util.Calendar;
import java.util.TimeZone;

import location.GeoLocation;

/**
 * Sunrise and sunset times by the almanac algorithm for computers (U.S. Naval Observatory, 1990),
 * accurate to about a minute between the polar circles.
 */
public final class SolarEventCalculator {
    public GeoLocation location;
    public TimeZone timeZone;

    /**
     * The local time of the event on the calendar day of date, in hours after midnight (6.5 is
     * 06:30), or null when the sun does not reach the zenith that day.
     */
    public Double computeSolarEventTime(SunEvent zenith, Calendar date, boolean isSunrise) {
        double longitudeHour = location.longitude / 15.0;
        double approximateTime = date.get(Calendar.DAY_OF_YEAR) + ((isSunrise ? 6.0 : 18.0) - longitudeHour) / 24.0;

        double meanAnomaly = 0.9856 * approximateTime - 3.289;
        double trueLongitude = normalize(meanAnomaly + 1.916 * sin(meanAnomaly) + 0.020 * sin(2.0 * meanAnomaly) + 282.634, 360.0);

        double rightAscension = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLongitude)))), 360.0);
        // The right ascension goes into the same quadrant as the true longitude.
        rightAscension += Math.floor(trueLongitude / 90.0) * 90.0 - Math.floor(rightAscension / 90.0) * 90.0;
        rightAscension /= 15.0;

        double sinDeclination = 0.39782 * sin(trueLongitude);
        double cosDeclination = Math.cos(Math.asin(sinDeclination));
        double cosLocalHour = (Math.cos(Math.toRadians(zenith.degrees)) - sinDeclination * sin(location.latitude))
                / (cosDeclination * Math.cos(Math.toRadians(location.latitude)));
        if (cosLocalHour > 1.0 || cosLocalHour < -1.0) {
            return null;
        }
        double localHour = Math.toDegrees(Math.acos(cosLocalHour));
        if (isSunrise) {
            localHour = 360.0 - localHour;
        }
        localHour /= 15.0;

        double localMeanTime = localHour + rightAscension - 0.06571 * approximateTime - 6.622;
        double universalTime = normalize(localMeanTime - longitudeHour, 24.0);
        double offsetHours = timeZone.getOffset(date.getTimeInMillis()) / 3600000.0;
        return normalize(universalTime + offsetHours, 24.0);
    }

    /**
     * The calendar day of date at the given local time, to the minute; null for a null time.
     */
    public static Calendar getLocalTimeAsCalendar(Double localTime, Calendar date) {
        if (localTime == null) {
            return null;
        }
        int minutes = (int) Math.round(localTime * 60.0);
        Calendar result = (Calendar) date.clone();
        result.set(Calendar.HOUR_OF_DAY, minutes / 60);
        result.set(Calendar.MINUTE, minutes % 60);
        result.set(Calendar.SECOND, 0);
        result.set(Calendar.MILLISECOND, 0);
        return result;
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double normalize(double value, double range) {
        double result = value % range;
        return result < 0 ? result + range : result;
    }
}
