package com.vivo.mobilead.lottie;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the animation library's load task: runs a load on a worker thread and hands its result, or its
 * failure, to the listeners on the main thread (at once to a listener added after it finished).
 */
public class LottieTask<T> {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lottie-load");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<LottieListener<T>> mListeners = new ArrayList<>();
    private final List<LottieListener<Throwable>> mFailureListeners = new ArrayList<>();
    private T mResult;
    private Throwable mError;

    LottieTask(final Callable<T> callable) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    setResult(callable.call(), null);
                } catch (Throwable e) {
                    setResult(null, e);
                }
            }
        });
    }

    LottieTask(T result) {
        mResult = result;
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        if (mResult != null) {
            listener.onResult(mResult);
        } else {
            mListeners.add(listener);
        }
        return this;
    }

    public synchronized LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        if (mError != null) {
            listener.onResult(mError);
        } else {
            mFailureListeners.add(listener);
        }
        return this;
    }

    private void setResult(final T result, final Throwable error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<LottieListener<T>> listeners;
                List<LottieListener<Throwable>> failureListeners;
                synchronized (LottieTask.this) {
                    mResult = result;
                    mError = error;
                    listeners = new ArrayList<>(mListeners);
                    failureListeners = new ArrayList<>(mFailureListeners);
                }
                if (result != null) {
                    for (LottieListener<T> l : listeners) {
                        l.onResult(result);
                    }
                } else {
                    for (LottieListener<Throwable> l : failureListeners) {
                        l.onResult(error);
                    }
                }
            }
        });
    }
}
