/*
 * Queues runnables on the main thread through one Handler bound to the main looper, either
 * immediately or after a delay in milliseconds.
 */
package sdk.core.base.event.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Description: <主线程 Handler，各模块的 AdHandler 都沿用这里的方法><br>
 */
public class AdHandler {

    /**
     * Bound to the main looper when the class loads, so posts from any thread run on the UI
     * thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
