/*
 * Tracks one ad app from download through install, copying the download engine's status into
 * mStatus and updating the label of every registered AdInstallView on the UI thread. click picks
 * start, resume, pause or installApp from the current status, and the engine callbacks
 * (downloadStatusChanged, downloadSizeChange, downloadPaused, downloadFailed, downloadSucceed)
 * move mStatus forward. downloadFailed schedules mRunnable to retry. After a successful download,
 * installApp opens the system installer. The install is then settled by installCallback, by
 * mInstallRunnable after a timeout, or by toFront; completeInstall and failInstall both clear the
 * views and remove this entry from AdDownloadManager.
 */
package com.vivo.mobilead.download;

import strings.codec.core.text.decode.StringDecoder;
import strings.codec.core.text.decode.TextDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdDownload {

    /**
     * Install states that getDownloadStatus uses to split a successful download into codes 4, 6
     * and 7.
     */
    private static final int NO_INSTALL = 0;
    private static final int INSTALLING = 1;
    private static final int INSTALLED = 2;

    /**
     * INSTALL_TIME is 15 * 60 * 1000 = 900,000 ms, how long mInstallRunnable waits after the
     * installer opens; INTERVAL is 15,000 ms, the delay downloadFailed puts before each retry.
     */
    private static final long INSTALL_TIME = 15 * 60 * 1000;
    private static final long INTERVAL = 15 * 1000;

    /**
     * Copy-on-write, so the UI-thread loops over the views can run while addView or removeView
     * change the list from another thread, without ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<AdInstallView> mViews = new CopyOnWriteArrayList<>();

    /**
     * Set by DownloadUtil.queryTask in start, where -1 means no existing task, or by
     * DownloadManager.start in doStart.
     */
    private long mDownloadId;
    private String mUrl;
    private String mPkgName;
    private String mIconUrl;
    private String mAppName;
    private ADItemData mAdItemData;
    /**
     * Created once per instance and passed to the start, pause, resume and complete reports for
     * this download.
     */
    private String mTaskId;

    /**
     * Counts retries after failures; cancel resets it to 0, so a later failure series gets a fresh
     * set of retries.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);

    /**
     * Holds a Downloads.Impl status code; PENDING means idle, and the code returns to PENDING when
     * an install settles or retries run out.
     */
    private int mStatus = Downloads.Impl.STATUS_PENDING;
    /**
     * Guards against repeated clicks. The start, resume and pause flags are cleared only in
     * downloadStatusChanged, so clicks are ignored until the engine reports a new status; the
     * install flag is cleared as soon as installApp returns.
     */
    private final AtomicBoolean mAtomicInstall = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicResume = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicPause = new AtomicBoolean(false);
    private final AtomicBoolean mAtomicStart = new AtomicBoolean(false);

    private int mInstallStatus = NO_INSTALL;
    /**
     * Sent with the start and resume reports; click overwrites mClickArea on start or resume and
     * mPopup on start.
     */
    private int mClickArea = 9;
    private int mPopup = 1;

    private volatile boolean isReportStart = false;
    private volatile boolean isReportFailed = false;
    private volatile boolean isReportSuccess = false;

    // Restarts the failed download up to four times, then gives up and resets the state.
    private SafeRunnable mRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // incrementAndGet makes the first failure count as 1, so reStart runs for failures 1
            // to 4 and the fifth gives up.
            int retryCount = mRetryCount.incrementAndGet();
            if (retryCount <= 4) {
                reStart();
            } else {
                ThreadUtils.uiExecute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdInstallView view : mViews) {
                            view.setInstallText(StringDecoder.decode(new byte[]{}, 4));
                        }
                        showFailToast(mAppName);
                    }
                });
                // Resetting to PENDING and leaving AdDownloadManager makes a later click start a
                // new download instead of acting on this failed task.
                mStatus = Downloads.Impl.STATUS_PENDING;
                cancel();
                mViews.clear();
                AdDownloadManager.from().removeDownload(mPkgName);
            }
        }
    };

    private Runnable mInstallRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Runs when INSTALL_TIME expires; it settles the install by checking whether the
            // package is now present, and drops the callback so a late event cannot settle it
            // twice.
            mStatus = Downloads.Impl.STATUS_PENDING;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    };

    /**
     * Registered under mPkgName in installApp; when AdDownloadManager delivers an event for the
     * package, it cancels the pending timeout and marks the install complete.
     */
    private AdDownloadManager.InstallCallback installCallback = new AdDownloadManager.InstallCallback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mStatus = Downloads.Impl.STATUS_PENDING;
            ThreadUtils.uiRemove(mInstallRunnable);
            completeInstall();
        }
    };

    /**
     * Exceptions are swallowed, so a failure partway through leaves whatever state was already
     * set, for example mInstallStatus at INSTALLING with no timeout scheduled.
     */
    public void installApp() {
        try {
            mStatus = Downloads.Impl.STATUS_SUCCESS;
            final String filePath = DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), mPkgName);
            ThreadUtils.uiExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdInstallView view : mViews) {
                        String str = TextDecoder.decode(new byte[]{}, 80);
                        view.setInstallText(str);
                    }
                }
            });
            ReportUtil.reportStartInstall(mAdItemData);
            mInstallStatus = INSTALLING;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startInstallN(VivoAdHelper.from().getContext(), filePath);
            } else {
                startInstall(VivoAdHelper.from().getContext(), filePath);
            }

            AdDownloadManager.from().registerInstall();
            AdDownloadManager.from().addInstallCallback(mPkgName, installCallback);
            startMonitorInstall();
        } catch (Exception ex) {
        }
    }

    private void startInstall(Context context, String filePath) {
        // Below API 24, a URI built by prefixing filePath is used directly.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 222));
        intent.setDataAndType(Uri.parse(StringDecoder.decode(new byte[]{}, 200) + filePath),
                StringDecoder.decode(new byte[]{}, 245));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void startInstallN(final Context context, final String filePath) {
        // The authority is the host package name plus a suffix, which must match the provider's
        // declared authority; FLAG_GRANT_READ_URI_PERMISSION lets the installer read the file.
        Uri contentUri = VIVOFileProvider.getUriForFile(context, context.getPackageName() + TextDecoder.decode(new byte[]{}, 14),
                new File(filePath));
        Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 146));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(contentUri, TextDecoder.decode(new byte[]{}, 236));
        context.startActivity(intent);
    }

    private void startMonitorInstall() {
        // Posted with a delay on the UI thread; installCallback and toFront remove it once the
        // outcome is known.
        ThreadUtils.uiExecute(mInstallRunnable, INSTALL_TIME);
    }

    private void completeInstall() {
        // Deletes the downloaded file on a background thread and reports success with 1;
        // failInstall reports 0 and keeps the file.
        mInstallStatus = INSTALLED;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(TextDecoder.decode(new byte[]{}, 214));
                }
            }
        });

        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtil.deleteFile(mPkgName);
            }
        });

        ReportUtil.reportCompleteInstall(mAdItemData, 1);

        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    private void failInstall() {
        mInstallStatus = NO_INSTALL;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decode(new byte[]{}, 12));
                }
            }
        });

        ReportUtil.reportCompleteInstall(mAdItemData, 0);

        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * A null itemData leaves every field null; a null NormalAppInfo leaves URL, icon, name and
     * package null, but the task id is still created.
     */
    public AdDownload(ADItemData itemData) {
        if (itemData == null) {
            return;
        }
        mAdItemData = itemData;
        NormalAppInfo appInfo = itemData.getNormalAppInfo();
        if (appInfo != null) {
            mUrl = appInfo.getDownloadUrl();
            mIconUrl = appInfo.getIconUrl();
            mAppName = appInfo.getName();
            mPkgName = appInfo.getAppPackage();
        }
        mTaskId = MD5Util.createReqId();
    }

    public void addView(AdInstallView view) {
        if (view == null) {
            return;
        }
        // Duplicate views are ignored, so each label is updated only once per change.
        if (mViews.contains(view)) {
            return;
        }
        mViews.add(view);
    }

    public void removeView(AdInstallView view) {
        if (view == null) {
            return;
        }
        mViews.remove(view);
    }

    public boolean isInit() {
        return mStatus == Downloads.Impl.STATUS_PENDING;
    }

    /**
     * True for any status that is neither success nor PENDING, which includes paused and error
     * codes.
     */
    public boolean isDownloading() {
        return !Downloads.Impl.isStatusSuccess(mStatus) && mStatus != Downloads.Impl.STATUS_PENDING;
    }

    /**
     * Clicks are accepted when idle, paused or done; running and error states return false.
     */
    public boolean enableClick() {
        return mStatus == Downloads.Impl.STATUS_PENDING
                || Downloads.Impl.isStatusPause(mStatus)
                || Downloads.Impl.isStatusSuccess(mStatus);
    }

    /**
     * Maps status to UI codes: success gives 7 installed, 6 installing or 4 not installed; then
     * error 5, pause 2, running 3, otherwise 1. For example, success with INSTALLING returns 6.
     */
    public int getDownloadStatus() {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (mInstallStatus == INSTALLED) {
                return 7;
            } else if (mInstallStatus == INSTALLING) {
                return 6;
            } else if (mInstallStatus == NO_INSTALL) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            return 2;
        } else if (mStatus != Downloads.Impl.STATUS_PENDING && Downloads.Impl.isDownloading(mStatus)) {
            return 3;
        }
        return 1;
    }

    /**
     * The first matching branch wins, and success is checked before pause and running. A click
     * with clickArea 14 never pauses a running download.
     */
    public void click(final int clickArea, final int popup) {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (!mAtomicInstall.get()) {
                mAtomicInstall.set(true);
                installApp();
                mAtomicInstall.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            if (!mAtomicResume.get()) {
                mAtomicResume.set(true);
                mClickArea = clickArea;
                resume();
            }
        } else if (Downloads.Impl.isDownloading(mStatus)) {
            if (clickArea != 14) {
                if (!mAtomicPause.get()) {
                    mAtomicPause.set(true);
                    pause();
                }
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    for (final AdInstallView view : mViews) {
                        String text = TextDecoder.decode(new byte[]{}, 202);
                        view.setInstallText(text);
                    }
                }
            });
        } else {
            if (!mAtomicStart.get()) {
                mAtomicStart.set(true);
                mClickArea = clickArea;
                start();
                // start only queues background work, so mPopup is set before that work reaches
                // reportStartDownload.
                mPopup = popup;
            }
        }
    }

    public void toBackground() {
    }

    /**
     * On return to the foreground, a verified download with no install attempt starts the install.
     * An install in progress is settled at once, the same way mInstallRunnable would settle it.
     */
    public void toFront() {
        if (isDownloadSuccess(mStatus) && mInstallStatus == NO_INSTALL) {
            installApp();
        } else if (mInstallStatus == INSTALLING) {
            mStatus = Downloads.Impl.STATUS_PENDING;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    }

    public void start() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // An existing engine task for the URL and package is resumed and marked running;
                // otherwise a new task is created and a start toast is shown.
                mDownloadId = DownloadUtil.queryTask(mUrl, mPkgName);
                if (mDownloadId != -1L) {
                    resume();
                    downloadStatusChanged(Downloads.Impl.STATUS_RUNNING);
                } else {
                    doStart();
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            showStartToast(mAppName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the task's ContentValues and hands them to DownloadManager; on an exception,
     * mDownloadId keeps its previous value.
     */
    private void doStart() {
        try {
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, 89), mUrl);
            values.put(StringDecoder.decode(new byte[]{}, 4),
                    StringDecoder.decode(new byte[]{}, 233));
            values.put(TextDecoder.decode(new byte[]{}, 146),
                    DownloadUtil.getFileName(mPkgName));
            values.put(TextDecoder.decode(new byte[]{}, 121),
                    3);
            values.put(TextDecoder.decode(new byte[]{}, 178),
                    mPkgName);

            mDownloadId = DownloadManager.getInstance().start(values);
        } catch (Exception ex) {
        }
    }

    /**
     * Cancels the engine task and deletes the partial file before scheduling mRunnable 15 s later,
     * so each retry starts from nothing.
     */
    public void downloadFailed(int statusCode) {
        mStatus = statusCode;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    String str = TextDecoder.decode(new byte[]{}, 35);
                    view.setInstallText(str);
                }
                AdNotificaitonManager.from().cancel();
            }
        });
        DownloadManager.getInstance().cancel(mDownloadId);
        DownloadUtil.deleteFile(mPkgName);
        ThreadUtils.executeTask(mRunnable, INTERVAL);
    }

    public void downloadPaused(int statusCode) {
        mStatus = statusCode;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    String str = StringDecoder.decode(new byte[]{}, 158);
                    view.setInstallText(str);
                }
            }
        });

        ReportUtil.reportPauseDownload(mAdItemData, mTaskId);
    }

    /**
     * Each label is rewritten unless it already equals one decoded value. Percent is size * 100 /
     * total; for example, 30 of 120 gives 25. A total of 0 or less skips the notification and
     * avoids dividing by zero.
     */
    public void downloadSizeChange(final long size, final long total) {
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    String text = view.getText().toString();
                    if (!StringDecoder.decode(new byte[]{}, 182).equals(text)) {
                        view.setInstallText(StringDecoder.decode(new byte[]{}, 204));
                    }
                }

                if (total <= 0) {
                    return;
                }

                long percent = size * 100 / total;
                AdNotificaitonManager.from().showNotification(percent, mIconUrl);
            }
        });
    }

    /**
     * Clearing all three click guards here is what lets the next click through after the engine
     * reports a change.
     */
    public void downloadStatusChanged(final int keepStatus) {
        mAtomicStart.set(false);
        mAtomicResume.set(false);
        mAtomicPause.set(false);
        mStatus = keepStatus;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (keepStatus == Downloads.Impl.STATUS_RUNNING) {
                    for (AdInstallView view : mViews) {
                        String str = StringDecoder.decode(new byte[]{}, 25);
                        view.setInstallText(str);
                    }
                } else if (Downloads.Impl.isStatusPause(mStatus)) {
                    for (AdInstallView view : mViews) {
                        String str = TextDecoder.decode(new byte[]{}, 163);
                        view.setInstallText(str);
                    }
                }
            }
        });
    }

    /**
     * The file is checked against the expected size first; a mismatch goes to the failure and
     * retry path as an HTTP data error. The install starts only while the app is in the
     * foreground; otherwise toFront starts it later. cancel then resets retries and clears the
     * notification.
     */
    public void downloadSucceed(int keepStatus) {
        if (mAdItemData != null) {
            NormalAppInfo appInfo = mAdItemData.getNormalAppInfo();
            if (appInfo != null
                    && !DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName, appInfo.getSize())) {
                downloadFailed(Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
        }

        DownloadUtil.removeOldTask();
        mStatus = keepStatus;
        if (AppBackgroundManager.getInstance().isAppOnForeground()) {
            installApp();
        }
        cancel();
    }

    public void cancel() {
        mRetryCount.set(0);
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(mDownloadId);
            }
        });
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdNotificaitonManager.from().cancel();
            }
        });
    }

    /**
     * Needs both a success status and a file that passes the size check; returns false when no app
     * info is available.
     */
    public boolean isDownloadSuccess(int status) {
        boolean isDownload = false;
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            isDownload = DownloadUtil.isDownload(VivoAdHelper.from().getContext(),
                    mPkgName, mAdItemData.getNormalAppInfo().getSize());
        }
        return isDownload && Downloads.Impl.isStatusSuccess(status);
    }

    public void reStart() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                doStart();
            }
        });
    }

    /**
     * Does nothing when the download is already complete; the engine call runs on a background
     * thread, while the report is sent right away with the last click area.
     */
    public void resume() {
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(mDownloadId);
            }
        });

        ReportUtil.reportResumeDownload(mAdItemData, mClickArea, mTaskId);
    }

    public void pause() {
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(mDownloadId);
            }
        });
    }

    /**
     * Skipped when the app name is empty or no context is available; the same holds for
     * showFailToast.
     */
    public void showStartToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        Toast.makeText(context, StringDecoder.decode(new byte[]{}, 253) + appName, Toast.LENGTH_SHORT).show();
    }

    public void showFailToast(String appName) {
        Context context = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(appName) || context == null) {
            return;
        }
        String str = StringDecoder.decode(new byte[]{}, 59);
        Toast.makeText(context, appName + str, Toast.LENGTH_SHORT).show();
    }

    /**
     * The volatile flag makes every later call return early once it is set, so normally one start
     * report is sent per instance; the failed and success reports work the same way.
     */
    public void reportStartDownload() {
        if (isReportStart) {
            return;
        }
        isReportStart = true;
        ReportUtil.reportStartDownload(mAdItemData, mClickArea, mPopup, mTaskId);
    }

    public void reportFailedDownload(int errorCode) {
        if (isReportFailed) {
            return;
        }
        isReportFailed = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 0, errorCode, mTaskId);
    }

    public void reportSuccessDownload() {
        if (isReportSuccess) {
            return;
        }
        isReportSuccess = true;
        // Success is reported with status 1 and error code -1, while reportFailedDownload sends 0
        // with the real code.
        ReportUtil.reportCompleteDownload(mAdItemData, 1, -1, mTaskId);
    }
}
