/*
 * Logging gate: i and e forward to android.util.Log only while the static DEBUG flag is true, and
 * put a string in front of the given tag.
 */
package com.vivo.ad.secureappstore;

import strings.runtime.decode.codec.impl.StringDecoder;
import strings.runtime.decode.codec.impl.ByteStringDecoder;

import android.util.Log;

public class HideVlog {

    /**
     * Set to true by HideSecureValueManager.enableDebug. While it is false, both methods here log
     * nothing.
     */
    public static boolean DEBUG = false;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(StringDecoder.decode(new byte[]{}, 24) + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            Log.e(ByteStringDecoder.decode(new byte[]{}, 34) + tag, msg, tr);
        }
    }
}
