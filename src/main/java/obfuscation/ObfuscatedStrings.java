package obfuscation;

/**
 * Decryptor of the app's encrypted string literals. This build holds no key, so nothing can be
 * decrypted: decode always fails, and the caller stops where it stops on a failed decryption.
 */
public final class ObfuscatedStrings {
    public String key;

    public String decode(String encoded) {
        throw new IllegalStateException("No decryption key in this build");
    }
}
