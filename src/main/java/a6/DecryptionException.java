package a6;

/**
 * A stored value that cannot be decrypted or does not belong to its key.
 */
public final class DecryptionException extends Exception {

    public DecryptionException(String message) {
        super(message);
    }
}
