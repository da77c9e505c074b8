/*
 * Turns the byte array into a String as UTF-8; the key parameter is ignored, so results depend on
 * the bytes alone.
 */
package OooO0o.OooO0o.OooO0o.oO0o0o0.oO0o0o0;

import java.nio.charset.StandardCharsets;

// Stand-in for the hidden-string decoder: gives the text back unchanged, with no key applied.
public final class oO0o0o0_2 {

    public static String oO0o0o0(byte[] data, int key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
