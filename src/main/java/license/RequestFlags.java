package license;

/**
 * Options sent with one licence request.
 */
public final class RequestFlags {
    public boolean value;
}
