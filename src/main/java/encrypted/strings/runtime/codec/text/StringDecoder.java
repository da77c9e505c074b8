/*
 * Reads bytes as UTF-8 text; malformed sequences become U+FFFD and a null array throws
 * NullPointerException.
 */
package encrypted.strings.runtime.codec.text;

import java.nio.charset.StandardCharsets;

// Stand-in for the hidden-string decoder: gives the text back unchanged, with no key applied.
public final class StringDecoder {

    public static String decode(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
