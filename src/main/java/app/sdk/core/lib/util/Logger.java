/*
 * Thin wrapper that passes debug messages straight to Android's Log.d under the given tag.
 */
package app.sdk.core.lib.util;

import android.util.Log;

/**
 * Description: <图片缓存模块的日志><br>
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
