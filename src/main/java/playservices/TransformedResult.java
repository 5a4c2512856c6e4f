/*
 * Typed holder for the output of a ResultTransform; it declares no members.
 */
package playservices;

public abstract class TransformedResult<R extends Result> {
}
