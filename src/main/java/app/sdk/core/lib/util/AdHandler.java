/*
 * Lazily created singleton Handler bound to the main looper, so anything posted through it runs on
 * the main thread whichever thread posted it.
 */
package app.sdk.core.lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Description: <主线程Handler，用于把结果分发回主线程><br>
 */
public class AdHandler extends Handler {

    private static AdHandler instance;

    private AdHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized AdHandler getInstance() {
        if (instance == null) {
            instance = new AdHandler();
        }
        return instance;
    }
}
