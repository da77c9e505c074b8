/*
 * Static logging facade that forwards to LogUtils only while the shared mDebug flag is on.
 * setDebug changes the flag for every caller and returns the new value; volatile makes that change
 * visible across threads.
 */
package com.vivo.mobilead.id.vivo;

import sdk.log.LogUtils;

public class IdentifierIdLog {
    private static volatile boolean mDebug = false;

    public static void i(String tag, String message) {
        if (mDebug) {
            LogUtils.i(tag, message);
        }
    }

    public static boolean setDebug(boolean debugLog) {
        mDebug = debugLog;
        return mDebug;
    }

    public static void d(String tag, String message) {
        if (mDebug) {
            LogUtils.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (mDebug) {
            LogUtils.e(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (mDebug) {
            LogUtils.w(tag, message);
        }
    }
}
