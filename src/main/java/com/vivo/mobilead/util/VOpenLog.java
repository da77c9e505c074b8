/*
 * Forwards integrator-facing logs to android.util.Log at the debug, warn and error levels; a null
 * tag or message is logged as "null".
 */
package com.vivo.mobilead.util;

import android.util.Log;

/**
 * Description: <对接入方开放的日志><br>
 */
public class VOpenLog {

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
