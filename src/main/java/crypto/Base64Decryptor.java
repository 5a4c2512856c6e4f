/*
 * Turns Base64 text into bytes and decrypts them into a UTF-8 string. A state machine decodes the
 * text, with a fast path for runs of four valid characters, and the decoded bytes then go through
 * the cipher and key held in the public fields. Both fields must be set before decrypt is called,
 * and the same Cipher object is initialised again on every call.
 */
package crypto;

import codec.Base64Alphabet;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Base64Decryptor {
    public Cipher cipher;
    public SecretKeySpec key;

    /**
     * Decodes the Base64 text and decrypts the resulting bytes with the configured cipher and key.
     */
    public final String decrypt(String str) {
        Cipher cipher = this.cipher;
        // getBytes uses the platform default charset, and the & 255 masks below map each signed
        // byte to a table index from 0 to 255.
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        // Upper bound on output: 8 characters give 6 bytes, and 3 characters give 2. Skipped and
        // padding characters only make the real output shorter.
        int capacity = (length * 3) / 4;
        byte[] output = new byte[capacity];
        int[] table = Base64Alphabet.decodeTable;
        int position = 0;
        // States 0 to 3 count the characters read in the current group. State 4 means one "=" came
        // after two characters, and state 5 means padding is complete.
        int state = 0;
        int value = 0;
        int outLength = 0;
        while (true) {
            scan:
            {
                if (position < length) {
                    if (state == 0) {
                        // Fast path: decode whole groups of four valid characters
                        while (true) {
                            int groupEnd = position + 4;
                            if (groupEnd <= length) {
                                value = (table[bytes[position] & 255] << 18)
                                        | (table[bytes[position + 1] & 255] << 12)
                                        | (table[bytes[position + 2] & 255] << 6)
                                        | table[bytes[position + 3] & 255];
                                // Any negative table entry makes the OR negative, because its sign
                                // bits survive the shift. So only four valid characters are
                                // written here; anything else drops to the per-character path.
                                if (value >= 0) {
                                    output[outLength + 2] = (byte) value;
                                    output[outLength + 1] = (byte) (value >> 8);
                                    output[outLength] = (byte) (value >> 16);
                                    outLength += 3;
                                    position = groupEnd;
                                    continue;
                                }
                            }
                            if (position >= length) {
                                break scan;
                            }
                            break;
                        }
                    }
                    int next = position + 1;
                    // -1 marks a character to skip, -2 the padding character
                    int digit = table[bytes[position] & 255];
                    if (state == 0) {
                        if (digit >= 0) {
                            state++;
                            value = digit;
                            position = next;
                            continue;
                        }
                        // A padding character at the start of a group is rejected.
                        if (digit != -1) {
                            break;
                        }
                    } else if (state == 1) {
                        if (digit < 0) {
                            if (digit != -1) {
                                break;
                            }
                        } else {
                            value = (value << 6) | digit;
                            state++;
                        }
                    } else if (state == 2) {
                        if (digit < 0) {
                            // "=" after two characters: the 12 gathered bits hold one byte, so
                            // value >> 4 drops the 4 filler bits.
                            if (digit == -2) {
                                output[outLength] = (byte) (value >> 4);
                                outLength++;
                                position = next;
                                state = 4;
                                continue;
                            }
                            if (digit != -1) {
                                break;
                            }
                        } else {
                            value = (value << 6) | digit;
                            state++;
                        }
                    } else if (state == 3) {
                        if (digit >= 0) {
                            value = (value << 6) | digit;
                            output[outLength + 2] = (byte) value;
                            output[outLength + 1] = (byte) (value >> 8);
                            output[outLength] = (byte) (value >> 16);
                            outLength += 3;
                            position = next;
                            state = 0;
                            continue;
                        }
                        // "=" after three characters: the 18 bits hold two bytes, taken from bits
                        // 17..10 and 9..2.
                        if (digit == -2) {
                            output[outLength + 1] = (byte) (value >> 2);
                            output[outLength] = (byte) (value >> 10);
                            outLength += 2;
                            position = next;
                            state = 5;
                            continue;
                        }
                        if (digit != -1) {
                            break;
                        }
                    } else if (state == 4) {
                        // After a single "=", only a second "=" or skipped characters may follow.
                        if (digit == -2) {
                            state++;
                        } else if (digit != -1) {
                            break;
                        }
                    } else if (state == 5 && digit != -1) {
                        break;
                    }
                    position = next;
                    continue;
                }
            }
            // Input that ends with one leftover character, or with only one of the two "=" needed,
            // cannot form a byte.
            if (state == 1 || state == 4) {
                break;
            }
            // Unpadded endings are accepted, and their bytes are taken as in the padded cases.
            if (state == 2) {
                output[outLength] = (byte) (value >> 4);
                outLength++;
            } else if (state == 3) {
                output[outLength] = (byte) (value >> 10);
                output[outLength + 1] = (byte) (value >> 2);
                outLength += 2;
            }
            // Copies into an exact-length array when skips, padding or a short tail left the
            // buffer partly unused.
            if (outLength != capacity) {
                byte[] trimmed = new byte[outLength];
                System.arraycopy(output, 0, trimmed, 0, outLength);
                output = trimmed;
            }
            try {
                // Mode 2 is Cipher.DECRYPT_MODE. Any failure in init, doFinal or the charset
                // lookup is wrapped as IllegalStateException.
                cipher.init(2, this.key);
                return new String(cipher.doFinal(output), "UTF-8");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // The unlabelled breaks above leave the outer loop and land here for every malformed
        // input.
        throw new IllegalArgumentException("bad base-64");
    }
}
