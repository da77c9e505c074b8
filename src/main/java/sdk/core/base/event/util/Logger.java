/*
 * Forwards a tag and a message to android.util.Log, with a fixed priority for each method. Several
 * names share a level: log, debug and d write debug lines; logMessage, print, info and i write
 * info lines; warn and w write warnings; error and e write errors; verbose writes verbose lines.
 */
package sdk.core.base.event.util;

import android.util.Log;

/**
 * Description: <日志输出，各模块的 Logger 都沿用这里的方法><br>
 */
public class Logger {

    public static void log(String tag, String msg) {
        // String.valueOf makes a null message print as the text null, while the tag is passed on
        // unchanged.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
