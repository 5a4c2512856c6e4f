/*
 * Concrete Range; no arguments gives an unbounded range, two ints a bounded one.
 */
package app.speech;

public final class IndexRange extends Range {

    public IndexRange() { }

    public IndexRange(int start, int end) {
        super(start, end);
    }
}
