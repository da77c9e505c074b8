/*
 * Sends background and UI work to shared thread pools and Android handlers. Each one is created on
 * first use by a nested holder class, whose static initializer runs when that holder is first
 * touched. Shared-preference tasks go to a one-thread pool, general tasks to a four-thread pool,
 * report tasks to a two-thread pool, Callables to a cached pool, and UI work to the main-looper
 * handler. A dedicated HandlerThread keeps at most one pending delayed task. The fixed pools use
 * unbounded deques, so surplus tasks wait in the queue instead of being rejected.
 */
package com.vivo.mobilead.util.thread;

import decoder.strings.runtime.codec.impl.StringDecoder;
import decoder.strings.runtime.codec.impl.ByteStringDecoder;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("all")
public class ThreadUtils {

    private static final int COMMON_THREAD_COUNT = 4;
    private static final int REPORT_THREAD_COUNT = 2;
    private static final String SHAREPRE_THREAD_NAME = null;
    private static final String COMMON_THREAD_NAME = null;
    private static final String REPORT_THREAD_NAME = null;
    private static final String SUBMIT_THREAD_NAME = null;
    private static final String DELAY_NAME = null;

    private static final int THREAD_ALIVE_TIME = 15;

    public static class SharePreExecuteHolder {
        /**
         * With one core and one maximum thread, tasks run strictly one at a time in submission
         * order.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(1, 1, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(ByteStringDecoder.decode(new byte[]{}, 85)));

        private SharePreExecuteHolder() {}
    }

    public static class CommonExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(COMMON_THREAD_COUNT,
                COMMON_THREAD_COUNT, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(ByteStringDecoder.decode(new byte[]{}, 158)));

        private CommonExecuteHolder() {}
    }

    public static class ReportExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(REPORT_THREAD_COUNT,
                REPORT_THREAD_COUNT, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
                new AdThreadFactory(ByteStringDecoder.decode(new byte[]{}, 147)));

        private ReportExecuteHolder() {}
    }

    public static class UiExecuteHolder {
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());

        private UiExecuteHolder() {}
    }

    public static class HotDelayExecuteHolder {
        private static final HandlerThread THREAD = new HandlerThread(ByteStringDecoder.decode(new byte[]{}, 45));
        private static Handler sInstance;

        static {
            // The thread must be started before getLooper is called, because getLooper returns
            // null for a thread that is not alive.
            THREAD.start();
            sInstance = new Handler(THREAD.getLooper());
        }

        private HotDelayExecuteHolder() {}
    }

    public static class SubmitExecuteHolder {
        /**
         * The cached pool adds a thread whenever none is idle, so submitted Callables never wait
         * behind each other.
         */
        private static ExecutorService INSTANCE = Executors.newCachedThreadPool(new AdThreadFactory(StringDecoder.decode(new byte[]{}, 107)));

        private SubmitExecuteHolder() {}
    }

    public static void sharePreExecute(Runnable run) {
        SharePreExecuteHolder.INSTANCE.execute(run);
    }

    public static void commonExecute(Runnable run) {
        CommonExecuteHolder.INSTANCE.execute(run);
    }

    public static void commonNonUiExecute(Runnable run) {
        // On the main thread the work is handed to the common pool. On any other thread it runs
        // inline on the caller, so it blocks that caller.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonExecuteHolder.INSTANCE.execute(run);
        } else {
            run.run();
        }
    }

    public static void reportExecute(Runnable run) {
        ReportExecuteHolder.INSTANCE.execute(run);
    }

    public static void uiExecute(Runnable run) {
        // On the main thread the runnable runs before this method returns. From other threads it
        // is only queued, so it may run later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            run.run();
        } else {
            UiExecuteHolder.INSTANCE.post(run);
        }
    }

    public static void uiRemove(Runnable run) {
        UiExecuteHolder.INSTANCE.removeCallbacks(run);
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> run) {
        return SubmitExecuteHolder.INSTANCE.submit(run);
    }

    public static void cancelExecuteTask() {
        // Passing null clears every pending callback and message on the delay handler, not just
        // one task.
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    public static void executeTask(Runnable run, long delay) {
        // Cancelling first leaves only the newest task pending. For example, if executeTask(a,
        // 1000) is followed 200 ms later by executeTask(b, 500), only b runs, about 700 ms after
        // the first call.
        cancelExecuteTask();
        HotDelayExecuteHolder.sInstance.postDelayed(run, delay);
    }

    public static void uiExecute(Runnable run, long delay) {
        // Unlike the one-argument overload, this always posts, even from the main thread. The
        // delay is in milliseconds.
        UiExecuteHolder.INSTANCE.postDelayed(run, delay);
    }

    public static void cancelUiExecute(Runnable run) {
        UiExecuteHolder.INSTANCE.removeCallbacks(run);
    }
}
