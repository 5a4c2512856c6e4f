/*
 * Concrete Range; no arguments leaves it unbounded, two ints make it bounded.
 */
package app.speech;

public final class SimpleRange extends Range {
    public SimpleRange() { }

    public SimpleRange(int start, int end) {
        super(start, end);
    }
}
