/*
 * Wraps SharedPreferences so that put encrypts a value with a cipher before staging it, and
 * getString decrypts it again. Decryption failure or a missing key falls back to the caller's
 * default.
 */
package secure;

import android.content.SharedPreferences;

import a6.DecryptionException;
import f6.TextDecoder;
import crypto.Base64Decryptor;
import app.chime.data.ChimeRepository;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Stores values in SharedPreferences encrypted through the ChimeRepository obfuscator and reads them back, falling
 * back to a default.
 */
public final class EncryptedPrefs {
    public final SharedPreferences prefs;
    /**
     * Created on the first put and reused, so later puts stage on the same edit batch. put itself
     * never calls commit or apply.
     */
    public SharedPreferences.Editor editor;

    /**
     * Supplies the Cipher through its context field, the text prefixed to each key and value
     * through query, and a string decryptor through resources.
     */
    public final ChimeRepository crypto;

    public EncryptedPrefs(SharedPreferences prefs, ChimeRepository crypto) {
        this.prefs = prefs;
        this.crypto = crypto;
        editor = null;
    }

    public void put(final String key, final String value) {
        if (editor == null) {
            editor = prefs.edit();
        }
        String encryptedValue;
        if (value == null) {
            // A null value is passed through, and putString with null removes the key.
            encryptedValue = null;
        } else {
            try {
                // The prefix, key and value are encrypted together
                encryptedValue = TextDecoder.encode(((Cipher) crypto.context)
                        .doFinal(((String) crypto.query + key + value).getBytes(((Base64Decryptor) crypto.resources).decrypt("0uVGaW3wtYvCDFPxMXAieQ=="))));
            } catch (UnsupportedEncodingException e) {
                // Both encoding and cipher failures become an unchecked exception with the same
                // message.
                throw new RuntimeException(((Base64Decryptor) crypto.resources).decrypt("gviYkNtXZLKI4lvQ6xAGiwZSie3vUVe9EE7zJTdvRnE="));
            } catch (GeneralSecurityException e) {
                throw new RuntimeException(((Base64Decryptor) crypto.resources).decrypt("gviYkNtXZLKI4lvQ6xAGiwZSie3vUVe9EE7zJTdvRnE="));
            }
        }
        editor.putString(key, encryptedValue);
    }

    public String getString(final String key, final String defaultValue) {
        String encryptedValue = prefs.getString(key, null);
        String decryptedValue = defaultValue;
        if (encryptedValue != null) {
            try {
                // A DecryptionException is swallowed, so the default is returned just as it would
                // be for a missing key.
                decryptedValue = crypto.decrypt(encryptedValue, key);
            } catch (final DecryptionException ignored) {
            }
        }
        return decryptedValue;
    }
}
