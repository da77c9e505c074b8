/*
 * Holds one Handler on the main looper, so that callbacks can be run on the UI thread.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Description: <主线程Handler，回调切回UI线程><br>
 */
public class MainHandlerManager {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The holder class is loaded on first getInstance, which creates the single instance lazily
     * and once.
     */
    private static class Holder {
        private static final MainHandlerManager INSTANCE = new MainHandlerManager();
    }

    public static MainHandlerManager getInstance() {
        return Holder.INSTANCE;
    }

    public Handler getMainThreadHandler() {
        return mainHandler;
    }

    public void runOnUIThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from other
        // threads it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
