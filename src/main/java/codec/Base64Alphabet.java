package codec;

/**
 * The Base64 decoding table: each byte maps to its 6-bit value, '=' to -2, and every other byte to
 * -1 (skipped).
 */
public final class Base64Alphabet {
    public static final int[] decodeTable = new int[256];

    static {
        java.util.Arrays.fill(decodeTable, -1);
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        for (int i = 0; i < alphabet.length(); i++) {
            decodeTable[alphabet.charAt(i)] = i;
        }
        decodeTable['='] = -2;
    }

    private Base64Alphabet() {
    }
}
