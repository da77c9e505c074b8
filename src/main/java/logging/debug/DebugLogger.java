/*
 * Writes one debug-level log line; String.valueOf turns a null tag or message into the text null.
 */
package logging.debug;

import android.util.Log;

/**
 * Description: <调试日志><br>
 */
public class DebugLogger {

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
