/*
 * A log entry's creation time in epoch milliseconds and its text.
 */
package logging;

public final class LogEntry {
    public long timestamp;
    public String message;
}
