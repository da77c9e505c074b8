/*
 * Forwards internal SDK log calls to android.util.Log at the matching level. Each tag and message
 * passes through String.valueOf, so a null is logged as the text "null" instead of reaching Log.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * Description: <广告SDK内部日志><br>
 */
public class VADLog {

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * The throwable is passed on unchanged, so Log appends its stack trace after the message.
     */
    public static void d(String tag, String msg, Throwable t) {
        Log.d(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void i(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }
}
