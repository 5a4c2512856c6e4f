/*
 * A PathException with a fixed storage-permission message, wrapping the cause it is given.
 */
package audio;

public final class MissingPermissionException extends PathException
{
    public MissingPermissionException(final Exception ex) {
        super("Missing storage permission", ex);
    }
}
