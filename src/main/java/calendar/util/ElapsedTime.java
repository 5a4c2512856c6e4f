/*
 * Splits a positive millisecond duration into days (mod 365), hours, minutes and seconds; zero or
 * negative input leaves all four at 0. For example, 90,061,000 ms gives 1 for each.
 */
package calendar.util;

public final class ElapsedTime {
    public int days;
    public int hours;
    public int minutes;
    public int seconds;

    public ElapsedTime(long millis) {
        if (millis > 0) {
            long years = millis / 31536000000L;
            this.days = (int) ((millis / 86400000) % 365);
            this.hours = (int) ((millis / 3600000) % 24);
            this.minutes = (int) ((millis / 60000) % 60);
            this.seconds = (int) ((millis / 1000) % 60);
            long remainderMillis = millis % 1000;
        }
    }
}
