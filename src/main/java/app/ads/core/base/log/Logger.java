/*
 * Thin static wrappers over android.util.Log for warnings and for errors with a throwable.
 */
package app.ads.core.base.log;

import android.util.Log;

/**
 * Description: <横幅广告的日志><br>
 */
public class Logger {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
