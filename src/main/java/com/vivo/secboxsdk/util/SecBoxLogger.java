/*
 * Writes error-level entries to the Android log. String.valueOf turns a null tag or message into
 * "null" before Log.e sees it.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

/**
 * Description: <加解密模块日志><br>
 */
public class SecBoxLogger {

    public static void logError(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logException(String tag, String msg, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }
}
