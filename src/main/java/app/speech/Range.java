/*
 * Base for index ranges: bounded is fixed at construction and is true only when start and end are
 * given, while start and end stay mutable afterwards.
 */
package app.speech;

public abstract class Range {
    @SuppressWarnings("CanBeFinal")
    public final boolean bounded;
    public int start;
    public int end;

    public Range() {
        this.bounded = false;
    }

    public Range(int start, int end) {
        this.bounded = true;
        this.start   = start;
        this.end     = end;
    }
}
