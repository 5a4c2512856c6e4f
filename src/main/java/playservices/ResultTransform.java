/*
 * Conversion between result types that exposes a PendingResult.
 */
package playservices;

public abstract class ResultTransform<R extends Result, S extends Result> {

    public abstract PendingResult asPendingResult();
}
