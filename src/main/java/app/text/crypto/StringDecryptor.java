/*
 * Builds text from bytes read as UTF-8; decryptString only delegates to decode, so both always
 * return the same result.
 */
package app.text.crypto;

import java.nio.charset.StandardCharsets;

// Stand-in for the hidden-string decoder: gives the text back unchanged, with no key applied.
public final class StringDecryptor {

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static String decryptString(byte[] data, int key) {
        return decode(data, key);
    }
}
