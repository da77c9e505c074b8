/*
 * Loads a batch of exit-float ads, downloads their icons, and shows them in an ExitFloatDialog
 * once enough icons have arrived. onSuccess accepts only batches of 6 or 9 items, trimming 9 to 8
 * in landscape, then stores the items and config and calls materialLoad. materialLoad starts two
 * executor tasks that share a CountDownLatch, a three-permit Semaphore and the item-info list:
 * FetchImageCallable starts the icon fetches, and WaitFinishedCallable waits, counts successes
 * against a threshold and notifies the listener. The result is written into the shared mIsAdEnable
 * and mReadyTime, which isValid and showAd read; each successful load allows one show, and
 * dismissing the dialog starts the next load.
 */
package com.vivo.mobilead.unified.exitFloat;

import obfuscated.strings.runtime.codec.impl.StringDecoder;
import obfuscated.strings.runtime.codec.impl.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class BaseExitFloatAdWrap extends BaseAdWrap {
    /**
     * Wall-clock millis of the last accepted response, set in onSuccess and zeroed in onFailed;
     * isValid measures the cache age from it.
     */
    private long mLastResponseTime;

    /**
     * A copy-on-write list because FetchImageCallable adds to it on one executor thread while
     * WaitFinishedCallable iterates it on another.
     */
    private List<ExitFloatItemInfo> mExitFloatItemInfos = new CopyOnWriteArrayList<>();

    /**
     * This same instance is handed to WaitFinishedCallable, which sets it; it is also cleared by
     * onFailed and after each show, so true means a loaded batch has not been shown yet.
     */
    private volatile AtomicBoolean mIsAdEnable = new AtomicBoolean(false);
    /**
     * In seconds: isValid multiplies by 1000, so the default 30 * 60 = 1800 s becomes a 1,800,000
     * ms window. A nonzero config value replaces it.
     */
    private long mAdCacheEffectiveTime = 30 * 60;

    private List<ADItemData> mAdItemDatas = new ArrayList<>();
    private String mBoxTitle;
    private ExitFloatDialog mExitFloatDialog;
    /**
     * Set by WaitFinishedCallable when the batch becomes ready and passed to the dialog's render
     * call.
     */
    private volatile AtomicLong mReadyTime = new AtomicLong(0L);
    /**
     * Permit count of the semaphore, so at most three icon fetches are in flight at once.
     */
    private static final int MAX_MATERIAL_THREAD = 3;
    private UnifiedVivoExitAdListener mAdListener;

    public BaseExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener adListener) {
        super(context, adParams);
        this.mAdListener = adListener;
    }

    @Override
    public void loadAd() {
        // The values 1, 4 and 43 match the strings reportLink sends alongside getAdType's 5.
        loadAd(1, 4, 43);
    }

    @Override
    public String getReportAdType() {
        return ByteStringDecoder.decode(new byte[]{}, 79);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public long getFetchAdTimeout() {
        return 5 * 1000;
    }

    /**
     * Called with the parsed ad list. Only sizes 6 and 9 continue; every other size goes to
     * onFailed with NO_AD, which also clears availability and notifies the listener.
     */
    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long enableTime) {
        // 保护处理
        if (adItemDataList.size() != 6 && adItemDataList.size() != 9) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 9), reqId, null, null));
            return;
        } else if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE && adItemDataList.size() == 9) {
            try {
                // In landscape a 9-item batch loses its last item and becomes 8, which
                // materialLoad maps to a threshold of 5. Any exception from remove is ignored,
                // leaving all 9 items.
                adItemDataList.remove(adItemDataList.size() - 1);
            } catch (Exception ignored) {

            }
        }
        // The same list object is later used by materialLoad, thirdReport and the dialog.
        mAdItemDatas = adItemDataList;

        // Config comes from the first item only. A null box title or a zero cache time keeps the
        // previous value.
        ADItemData adItemData = adItemDataList.get(0);
        if (adItemData != null && adItemData.getAdConfig() != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            mBoxTitle = adConfig.getBoxTitle() == null ? mBoxTitle : adConfig.getBoxTitle();
            mAdCacheEffectiveTime = adConfig.getAdCacheEffectiveTime() == 0 ? mAdCacheEffectiveTime : adConfig.getAdCacheEffectiveTime();
        }
        // The cache window starts here, before the materials load, so time spent downloading icons
        // counts against it.
        mLastResponseTime = System.currentTimeMillis();
        //上报请求,使用解析到的配置项上报
        ReportUtil.reportAdRequest(adItemDataList, 1, 0, ParserField.MediaSource.VIVO.intValue(), reqId, "", "", getReportAdType(), materialType, renderType, 1);

        // thirdReport iterates mAdItemDatas, so the assignment above must happen first.
        thirdReport();
        materialLoad(adItemDataList, enableTime);
    }

    /**
     * Both conditions are required. Example: with an 1800 s window and a response at time T, an
     * enabled ad is valid at T+1,799,999 ms and invalid from T+1,800,000 ms.
     */
    public boolean isValid() {
        return mIsAdEnable.get() && (System.currentTimeMillis() - mLastResponseTime) < (mAdCacheEffectiveTime * 1000);
    }

    private void materialLoad(final List<ADItemData> adItemDataList, final long enableTime) {
        if (adItemDataList == null || adItemDataList.isEmpty()) {
            return;
        }
        //多线程获取图片，并最多三个并发
        final Semaphore semaphore = new Semaphore(MAX_MATERIAL_THREAD);
        //最少成功数量：6个需成功4个，9个需成功6个，8个需成功5个，其余需成功1个
        final int leastSuccessNum = adItemDataList.size() == 6 ? 4 : adItemDataList.size() == 9 ? 6 : adItemDataList.size() == 8 ? 5 : 1;
        for (ADItemData itemData : adItemDataList) {
            AppStoreUtil.setAppStoreCallBackId(itemData);
        }
        // The latch counts every list entry, including nulls. FetchImageCallable skips nulls
        // without counting down, so a null entry makes the wait end only by timeout. Since only
        // onSuccess calls this, the list holds 6, 8 or 9 items, giving thresholds of 4, 5 or 6.
        final CountDownLatch countDownLatch = new CountDownLatch(adItemDataList.size());
        // Cleared before the tasks start so the success count covers only this batch. The list
        // object itself is shared with both tasks.
        mExitFloatItemInfos.clear();
        // The waiter blocks on the latch for up to enableTime ms, while the fetcher, submitted
        // next, drives the count-downs.
        WorkerThread.submitOnExecutor(new WaitFinishedCallable(countDownLatch, enableTime, mAdListener, leastSuccessNum, mExitFloatItemInfos, mIsAdEnable, mReadyTime));
        WorkerThread.submitOnExecutor(new FetchImageCallable(semaphore, adItemDataList, mExitFloatItemInfos, enableTime, countDownLatch));
    }

    /**
     * Takes a permit before each item and returns it, with one latch count-down, when that item's
     * fetch reports back or at once if it has no icon URL. The loop therefore blocks on the fourth
     * item until an earlier fetch finishes.
     */
    public static class FetchImageCallable implements Callable {
        private Semaphore mSemaphore;
        private List<ADItemData> mAdItemDatas;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private long mEnableTime;
        private CountDownLatch mCountDownLatch;

        public FetchImageCallable(Semaphore semaphore, List<ADItemData> adItemDatas,
                                  List<ExitFloatItemInfo> exitFloatItemInfos, long enableTime, CountDownLatch countDownLatch) {
            this.mSemaphore = semaphore;
            this.mAdItemDatas = adItemDatas;
            this.mExitFloatItemInfos = exitFloatItemInfos;
            this.mEnableTime = enableTime;
            this.mCountDownLatch = countDownLatch;
        }

        @Override
        public Object call() throws Exception {
            for (int i = 0; i < mAdItemDatas.size(); i++) {
                ADItemData itemData = mAdItemDatas.get(i);
                if (itemData == null) {
                    continue;
                }
                try {
                    mSemaphore.acquire();
                } catch (Exception ignored) {

                }
                // Every item's mark info gets render type 4 before it is wrapped.
                itemData.getADMarkInfo().setRenderType(4);
                ExitFloatItemInfo exitFloatItemInfo = new ExitFloatItemInfo(itemData);
                // Position is the index in the ad list, so a skipped null leaves a gap in the
                // positions.
                exitFloatItemInfo.setPosition(i);
                // Added before its fetch completes. If the waiter times out first, a pending entry
                // counts as not successful.
                mExitFloatItemInfos.add(exitFloatItemInfo);
                String srcUrl = AdItemDataUtil.getIconUrl(itemData);
                if (TextUtils.isEmpty(srcUrl)) {
                    // A missing icon URL counts as a failed material but still releases its permit
                    // and latch count.
                    exitFloatItemInfo.setMaterialSuccess(false);
                    releaseSemaLatch(mCountDownLatch, mSemaphore);
                } else {
                    // The fetch completes asynchronously through ExitFloatAdMarkLogoLoadListener,
                    // which records the outcome and releases.
                    ViewUtils.fetchImage(itemData, srcUrl, mEnableTime, new ExitFloatAdMarkLogoLoadListener(exitFloatItemInfo, mCountDownLatch, mSemaphore));
                }
            }
            return null;
        }
    }


    /**
     * Holds the listener weakly. If it has been collected when the wait ends, no callback fires
     * and the shared enable flag and ready time are left unchanged.
     */
    public static class WaitFinishedCallable implements Callable {
        private CountDownLatch mCountDownLatch;
        private long mEnableTime;
        private WeakReference<UnifiedVivoExitAdListener> mAdListenerWeakReference;
        private int mLeastSuccessNum;
        private List<ExitFloatItemInfo> mExitFloatItemInfos;
        private AtomicBoolean mIsAdEnable;
        private AtomicLong mReadyTime;


        public WaitFinishedCallable(CountDownLatch countDownLatch, long enableTime, UnifiedVivoExitAdListener adListener,
                                    int leastSuccessNum, List<ExitFloatItemInfo> exitFloatItemInfos, AtomicBoolean isAdEnable, AtomicLong readyTime) {
            this.mCountDownLatch = countDownLatch;
            this.mEnableTime = enableTime;
            this.mAdListenerWeakReference = new WeakReference<>(adListener);
            this.mLeastSuccessNum = leastSuccessNum;
            this.mExitFloatItemInfos = exitFloatItemInfos;
            this.mIsAdEnable = isAdEnable;
            this.mReadyTime = readyTime;
        }

        private void reportLink(List<ExitFloatItemInfo> exitFloatItemInfos) {
            // A null helper context sends an empty package name in the link report.
            VivoAdHelper mVivoAdHelper = VivoAdHelper.from();
            Context context = mVivoAdHelper.getContext();
            LinkReportUtil.reportLinkExposureResponses(exitFloatItemInfos, "", context == null ? "" : context.getPackageName(), String.valueOf(1), ByteStringDecoder.decode(new byte[]{}, 62), String.valueOf(4), String.valueOf(0), String.valueOf(5), String.valueOf(43));
        }

        @Override
        public Object call() throws Exception {
            try {
                // The wait ends when every count-down has arrived or after enableTime ms,
                // whichever comes first, and either way the success count below runs. Example: 6
                // items, timeout reached with 4 succeeded and 2 still pending, gives 4 ≥ 4, so the
                // batch is ready.
                mCountDownLatch.await(mEnableTime, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // On interruption the same count and callbacks run, and the method returns
                // normally.
                int finishedSuccessNum = 0;
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
                    if (exitFloatItemInfo == null) {
                        continue;
                    }
                    if (exitFloatItemInfo.isMaterialSuccess()) {
                        finishedSuccessNum++;
                    }
                }
                final UnifiedVivoExitAdListener adListener = this.mAdListenerWeakReference.get();
                if (adListener != null) {
                    if (finishedSuccessNum < mLeastSuccessNum) {
                        mIsAdEnable.set(false);

                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 19), mExitFloatItemInfos, 0);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, ByteStringDecoder.decode(new byte[]{}, 41)));
                            }
                        });
                        reportLink(mExitFloatItemInfos);
                    } else {
                        mIsAdEnable.set(true);
                        mReadyTime.set(System.currentTimeMillis());
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 152), mExitFloatItemInfos, 1);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdReady();
                            }
                        });
                    }

                }
                return null;
            } catch (Throwable e) {
                int finishedSuccessNum = 0;
                for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                    ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
                    if (exitFloatItemInfo == null) {
                        continue;
                    }
                    if (exitFloatItemInfo.isMaterialSuccess()) {
                        finishedSuccessNum++;
                    }
                }
                final UnifiedVivoExitAdListener adListener = this.mAdListenerWeakReference.get();
                if (adListener != null) {
                    if (finishedSuccessNum < mLeastSuccessNum) {
                        mIsAdEnable.set(false);
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 120), mExitFloatItemInfos, 0);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, ByteStringDecoder.decode(new byte[]{}, 41)));
                            }
                        });
                        reportLink(mExitFloatItemInfos);
                    } else {
                        mIsAdEnable.set(true);
                        mReadyTime.set(System.currentTimeMillis());
                        ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 26), mExitFloatItemInfos, 1);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                adListener.onAdReady();
                            }

                        });
                    }

                }
                throw e;
            }
            // Normal path: only entries whose fetch reported success are counted, and null entries
            // are skipped.
            int finishedSuccessNum = 0;
            for (int i = 0; i < mExitFloatItemInfos.size(); i++) {
                ExitFloatItemInfo exitFloatItemInfo = mExitFloatItemInfos.get(i);
                if (exitFloatItemInfo == null) {
                    continue;
                }
                if (exitFloatItemInfo.isMaterialSuccess()) {
                    finishedSuccessNum++;
                }
            }
            final UnifiedVivoExitAdListener adListener = this.mAdListenerWeakReference.get();
            if (adListener != null) {
                // Below the threshold the batch is disabled, a failed material request is
                // reported, the failure is posted to the UI thread, and link exposure responses
                // are sent.
                if (finishedSuccessNum < mLeastSuccessNum) {
                    mIsAdEnable.set(false);

                    ReportUtil.reportMaterialRequest(StringDecoder.decode(new byte[]{}, 121), mExitFloatItemInfos, 0);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            adListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, ByteStringDecoder.decode(new byte[]{}, 41)));
                        }
                    });
                    reportLink(mExitFloatItemInfos);
                } else {
                    // The flag and ready time are set before onAdReady is posted, so a showAd made
                    // from that callback finds the ad enabled.
                    mIsAdEnable.set(true);
                    mReadyTime.set(System.currentTimeMillis());
                    ReportUtil.reportMaterialRequest(ByteStringDecoder.decode(new byte[]{}, 194), mExitFloatItemInfos, 1);
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            adListener.onAdReady();
                        }
                    });
                }

            }
            return null;
        }
    }

    @Override
    public void callbackBidPriceError() {

    }

    /**
     * One instance per fetched item. Either outcome records the flag first and then calls
     * releaseSemaLatch, so the waiter's count sees the flag once the latch has dropped.
     */
    public static class ExitFloatAdMarkLogoLoadListener implements RequestTaskUtil.ADMarkLogoLoadListener {
        private ExitFloatItemInfo mExitFloatItemInfo;
        private CountDownLatch mCountDownLatch;
        private Semaphore mSemaphore;

        public ExitFloatAdMarkLogoLoadListener(ExitFloatItemInfo exitFloatItemInfo, CountDownLatch countDownLatch, Semaphore semaphore) {

            this.mExitFloatItemInfo = exitFloatItemInfo;
            this.mCountDownLatch = countDownLatch;
            this.mSemaphore = semaphore;
        }

        @Override
        public void onFail(AdError error) {
            mExitFloatItemInfo.setMaterialSuccess(false);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }

        @Override
        public void onSuccess() {
            mExitFloatItemInfo.setMaterialSuccess(true);
            releaseSemaLatch(mCountDownLatch, mSemaphore);
        }
    }


    /**
     * Each step has its own try, so a failure counting down cannot keep the permit from being
     * returned.
     */
    private static void releaseSemaLatch(CountDownLatch countDownLatch, Semaphore semaphore) {
        try {
            countDownLatch.countDown();
        } catch (Exception ignored) {

        }
        try {
            semaphore.release();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        // After the base handling, availability is cleared and the response time zeroed, so
        // isValid stays false until a later onSuccess.
        super.onFailed(error);
        // 彻底失败，不可用
        mIsAdEnable.set(false);
        mLastResponseTime = 0;
        // The listener gets the same code and message as the AdError.
        ErrorHelper.exitFloatError(mAdListener, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    /**
     * Returns with no callback for a null or finishing activity, or when there is no listener. An
     * invalid ad gets a VIVO_AD_UNABLE failure posted to the UI thread.
     */
    public void showAd(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mAdListener == null) {
            return;
        }
        if (!isValid()) {
            final UnifiedVivoExitAdListener adListener = mAdListener;
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    adListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.VIVO_AD_UNABLE, StringDecoder.decode(new byte[]{}, 206)));
                }
            });
            return;
        }
        // The dialog is created and rendered only on the first show. Later shows reuse it with the
        // items, listener and ready time from that first render.
        if (mExitFloatDialog == null) {
            mExitFloatDialog = new ExitFloatDialog(activity);
            mExitFloatDialog.render(mAdItemDatas, mAdListener, mReadyTime.get());
            mExitFloatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss, the close is reported, the manager starts the next load, and
                    // onAdClose is posted to the UI thread.
                    ReportUtil.reportAdClosed(mAdItemDatas, StringDecoder.decode(new byte[]{}, 223), 17, renderType, renderStyle);
                    UnifiedVivoExitFloadAdManager.from().loadAd();
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Reads the mAdListener field when the runnable runs, not a copy
                            // captured at show time.
                            mAdListener.onAdClose();
                        }
                    });
                }
            });
        }
        mExitFloatDialog.show();
        // Cleared after showing, so a second showAd before the next batch is ready gets the
        // VIVO_AD_UNABLE failure.
        mIsAdEnable.set(false);
    }

    @Override
    public void thirdReport() {
        // Reports LOADED once per item. The isThirdReport flag makes it fire only once, since this
        // class never clears the flag.
        if (isThirdReport) {
            return;
        }
        isThirdReport = true;
        if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
            for (ADItemData adItemData : mAdItemDatas) {
                /***
                 * 当 http 请求获取数据成功之后调用
                 */
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, "");
            }
        }

    }

}
