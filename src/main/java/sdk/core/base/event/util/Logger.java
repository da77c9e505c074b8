package sdk.core.base.event.util;

import android.util.Log;

/**
 * Description: <日志><br>
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
