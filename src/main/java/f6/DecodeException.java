package f6;

/**
 * Text that is not valid Base64.
 */
public final class DecodeException extends Exception {

    public DecodeException(String message) {
        super(message);
    }
}
