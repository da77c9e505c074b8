/*
 * Thin static wrappers over android.util.Log at debug, info, warn and error levels; tag and
 * message pass through unchanged, and only error carries a Throwable.
 */
package adsdk.ads.support.util.tools;

import android.util.Log;

/**
 * Description: <原生广告模块的日志><br>
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
