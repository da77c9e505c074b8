/*
 * Logs at info level, then forwards the same tag and message to an optional listener.
 */
package app.ui.ad.view;

import android.util.Log;

/**
 * Description: <模板广告的日志，可转给监听><br>
 */
public class Logger {

    public interface LogListener {
        /**
         * The default empty body lets a listener leave onLog unimplemented.
         */
        default void onLog(String tag, String msg) {
        }
    }

    public static void log(String tag, String msg, LogListener listener) {
        Log.i(tag, msg);
        if (listener != null) {
            listener.onLog(tag, msg);
        }
    }
}
