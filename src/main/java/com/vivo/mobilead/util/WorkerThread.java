/*
 * Runs background work in two ways: posted or delayed tasks go to one lazily started
 * HandlerThread, whose Handler also lets pending tasks be removed, while submitted and executor
 * tasks go to the ThreadUtils pools. UI work is forwarded to ThreadUtils too.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Description: <工作线程：延时任务在一条HandlerThread上执行（可移除），其余交给ThreadUtils的线程池><br>
 */
public class WorkerThread {

    private static Handler sHandler;

    /**
     * Synchronized so that concurrent first calls start only one thread; nothing here quits that
     * thread, so the handler stays usable for later calls.
     */
    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("ad-worker");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void runOnWorkerThread(Runnable runnable) {
        handler().post(runnable);
    }

    public static void runOnWorkerThread(Runnable runnable, long delay) {
        // delay is in milliseconds; until the task runs, it can be cancelled with removeCallbacks
        // using the same Runnable instance.
        handler().postDelayed(runnable, delay);
    }

    public static void removeCallbacks(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) {
        return ThreadUtils.submitOnExecutor(callable);
    }

    public static void runOnExecutor(Runnable runnable) {
        ThreadUtils.commonExecute(runnable);
    }

    public static void runExecute(Runnable runnable) {
        ThreadUtils.reportExecute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        ThreadUtils.uiExecute(runnable);
    }
}
