package f6;

import android.util.Base64;

/**
 * Base64 text for the encrypted preference values: encode writes it, decode reads it back.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) throws DecodeException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new DecodeException(e.getMessage());
        }
    }
}
