/*
 * Encodes bytes as Base64 with NO_WRAP, so the result contains no line breaks.
 */
package app.core.base.event.util;

import android.util.Base64;

/**
 * Description: <Base64 编码><br>
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
