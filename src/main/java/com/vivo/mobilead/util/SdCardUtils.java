/*
 * Provides one shared instance that fetches an app-info string in two ways. The synchronous way
 * asks a content provider and makes the caller wait up to a per-scene limit in milliseconds. The
 * asynchronous way reads a text file under external storage on a worker thread and caches the text
 * in appInfoStr. readAppInstallStatus starts that read, and getAppInfoStr later returns whatever
 * it stored. The timeout setters override the defaults, and -1 means keep the current value.
 */
package com.vivo.mobilead.util;

import deobf.strings.runtime.decoder.impl.StringDecoder;
import deobf.strings.runtime.decoder.impl.TextDecoder;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SdCardUtils {
    /**
     * Cache filled by the worker-thread read. It starts empty and is reset to empty after a failed
     * or over-long read, so an empty value cannot tell "not read yet" apart from "read failed".
     */
    private String appInfoStr = "";
    private static final int ASYNC = 0;
    private static final int REAL_TIME = 1;
    /**
     * Maximum number of characters accepted from the file once its lines are joined. At 2001 or
     * more characters the whole result is dropped rather than cut down.
     */
    private static final int LENGTH_LIMIT = 2000;
    /**
     * Mode value stored by setUseRealTimeAppList, ASYNC (0) by default.
     */
    private int useRealTimeAppList = ASYNC;
    private static String TAG = TextDecoder.decode(new byte[]{}, 75);
    /**
     * The per-scene wait limits in milliseconds used by readAppInstallStatusInMain start here.
     * Banner waits longest at 50 and screen shortest at 10.
     */
    private int bannerReadFileTimeout = 50;
    private int screenReadFileTimeout = 10;
    private int interstitialReadFileTimeout = 20;
    private int nativeReadFileTimeout = 20;
    private int incentiveReadFileTimeout = 20;

    /**
     * The JVM creates INSTANCE the first time getInstance touches this holder class, so the
     * singleton is built lazily and thread-safely without locking.
     */
    public static class SdCardUtilsHolder {
        private static final SdCardUtils INSTANCE = new SdCardUtils();

        private SdCardUtilsHolder() {
        }
    }

    public static SdCardUtils getInstance() {
        return SdCardUtilsHolder.INSTANCE;
    }

    /**
     * Gets a Bundle through ContentResolver.call and returns one string from it. It returns ""
     * when there is no context or when the call throws, and null if the Bundle lacks the key.
     */
    private String getAppInstallStatus() {
        if (VivoAdHelper.from().getContext() == null) {
            return "";
        }
        String appInfo = "";
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 14));
            Bundle bundle = VivoAdHelper.from().getContext().getContentResolver().call(uri, TextDecoder.decode(new byte[]{}, 238), null, null);
            if (bundle != null) {
                appInfo = bundle.getString(StringDecoder.decode(new byte[]{}, 141));
            }
        } catch (Exception e) {
            VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 122));
        }
        return appInfo;
    }

    /**
     * Moves the file read off the calling thread, so the result appears in appInfoStr only some
     * time after this returns.
     */
    private void readAppInstallStatusInChild() {
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            public void safelyRun() {
                readAppInstallStatusRealtime();
            }
        });
    }

    /**
     * Joins the file's lines with no separator, so "ab" and "cd" become "abcd". Any exception,
     * such as a missing file, leaves appInfoStr empty.
     */
    private void readAppInstallStatusRealtime() {
        BufferedReader filer = null;
        StringBuilder sb = new StringBuilder();
        try {
            String fullFileName = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 250);
            File file = new File(fullFileName);
            VADLog.i(TAG, TextDecoder.decode(new byte[]{}, 140) + file.getFreeSpace());
            filer = new BufferedReader(new FileReader(file));
            while (true) {
                String tempString = filer.readLine();
                if (tempString == null) {
                    break;
                }
                System.out.println(TextDecoder.decode(new byte[]{}, 221) + tempString);
                sb.append(tempString);
            }
            VADLog.i(TAG, StringDecoder.decode(new byte[]{}, 22) + sb.toString().length());
            // A 2500-character result stores "", while one of exactly 2000 characters is kept.
            if (sb.toString().length() > LENGTH_LIMIT) {
                this.appInfoStr = "";
            } else {
                this.appInfoStr = sb.toString();
            }
            filer.close();
            VADLog.v(TAG, StringDecoder.decode(new byte[]{}, 0) + this.appInfoStr);
            if (filer != null) {
                try {
                    filer.close();
                } catch (IOException e) {
                    VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 61), e);
                }
            }
        } catch (Exception e2) {
            // Clearing the cache here stops a value from an earlier successful read surviving a
            // failed one.
            VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 189), e2);
            this.appInfoStr = "";
            if (filer != null) {
                try {
                    filer.close();
                } catch (IOException e3) {
                    VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 83), e3);
                }
            }
        } catch (Throwable th) {
            // Errors that are not Exceptions still close the reader before they are rethrown.
            if (filer != null) {
                try {
                    filer.close();
                } catch (IOException e4) {
                    VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 41), e4);
                }
            }
            throw th;
        }
    }

    /**
     * Does not trigger a read. Call readAppInstallStatus first and give the worker time to finish,
     * or this returns the old or empty value.
     */
    public String getAppInfoStr() {
        VADLog.v(TAG, TextDecoder.decode(new byte[]{}, 67) + this.appInfoStr);
        return this.appInfoStr;
    }

    /**
     * Returns at once; the text becomes available later through getAppInfoStr.
     */
    public void readAppInstallStatus(int scene) {
        readAppInstallStatusInChild();
    }

    /**
     * Runs getAppInstallStatus on an executor and blocks the caller only up to the scene's limit.
     * With scene 3 the wait is 50 ms by default. If the provider answers later, the
     * TimeoutException is logged and "" is returned while the task keeps running in the
     * background.
     */
    public String readAppInstallStatusInMain(int scene) {
        try {
            Future result = WorkerThread.submitOnExecutor(new Callable<String>() {
                public String call() throws Exception {
                    return getAppInstallStatus();
                }
            });
            // Each ad scene waits with its own timeout; unknown scenes use the screen timeout.
            if (scene == 2) {
                return (String) result.get((long) this.screenReadFileTimeout, TimeUnit.MILLISECONDS);
            }
            if (scene == 3) {
                return (String) result.get((long) this.bannerReadFileTimeout, TimeUnit.MILLISECONDS);
            }
            if (scene == 4) {
                return (String) result.get((long) this.interstitialReadFileTimeout, TimeUnit.MILLISECONDS);
            }
            if (scene == 5) {
                return (String) result.get((long) this.nativeReadFileTimeout, TimeUnit.MILLISECONDS);
            }
            if (scene == 9) {
                return (String) result.get((long) this.incentiveReadFileTimeout, TimeUnit.MILLISECONDS);
            }
            return (String) result.get((long) this.screenReadFileTimeout, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            VADLog.e(TAG, StringDecoder.decode(new byte[]{}, 207) + e.getMessage());
        } catch (InterruptedException e2) {
            VADLog.e(TAG, TextDecoder.decode(new byte[]{}, 147) + e2.getMessage());
        } catch (TimeoutException e3) {
            VADLog.e(TAG, TextDecoder.decode(new byte[]{}, 118) + e3.getMessage());
        }
        return "";
    }

    /**
     * -1 acts as "leave unchanged". Any other value, including 0 or a negative, is stored as
     * given, and a limit of 0 makes the wait time out unless the task has already finished.
     */
    public void setBannerReadFileTimeout(int bannerReadFileTimeout) {
        if (bannerReadFileTimeout != -1) {
            this.bannerReadFileTimeout = bannerReadFileTimeout;
        }
    }

    public void setIncentiveReadFileTimeout(int incentiveReadFileTimeout) {
        if (incentiveReadFileTimeout != -1) {
            this.incentiveReadFileTimeout = incentiveReadFileTimeout;
        }
    }

    public void setInterstitialReadFileTimeout(int interstitialReadFileTimeout) {
        if (interstitialReadFileTimeout != -1) {
            this.interstitialReadFileTimeout = interstitialReadFileTimeout;
        }
    }

    public void setNativeReadFileTimeout(int nativeReadFileTimeout) {
        if (nativeReadFileTimeout != -1) {
            this.nativeReadFileTimeout = nativeReadFileTimeout;
        }
    }

    public void setScreenReadFileTimeout(int screenReadFileTimeout) {
        if (screenReadFileTimeout != -1) {
            this.screenReadFileTimeout = screenReadFileTimeout;
        }
    }

    /**
     * Same -1 rule as the timeout setters.
     */
    public void setUseRealTimeAppList(int useRealTimeAppList) {
        if (useRealTimeAppList != -1) {
            this.useRealTimeAppList = useRealTimeAppList;
        }
    }

    private SdCardUtils() {
    }
}
