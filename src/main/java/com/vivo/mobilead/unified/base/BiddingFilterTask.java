/*
 * Gathers the per-source responses of one bidding request and picks the winning media source. Each
 * onAdLoad records a result string, extends the error-code chain and keeps the bean. It then runs
 * the task at once, cancelling the scheduled WorkerThread run, when no responses remain or when
 * the rank-0 source succeeds. safelyRun acts only once, guarded by isIdle. It sends the report
 * synchronously and posts onAdReady or onFailed to the UI thread. Ranks from setBiddingSourceIndex
 * must be set before responses arrive, because both the early finish and the winner choice read
 * them.
 */
package com.vivo.mobilead.unified.base;

import text.codec.util.strings.decoder.StringDecoder;
import text.codec.util.strings.decoder.ByteStringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @description: 竞价策略的过滤任务
 */
public class BiddingFilterTask extends SafeRunnable implements IExtendCallback {

    /**
     * Cleared by the first run; afterwards responses and repeated runs are ignored, so one task
     * reports at most once.
     */
    private volatile boolean isIdle = true;
    private FilterCallback filterCallback;

    private final ArrayList<ResponseBean> mResponseBeans = new ArrayList<>();

    /**
     * Defaults reported as the failure when no source sent an error before the run, for example on
     * timeout.
     */
    private String errorMsg = StringDecoder.decode(new byte[]{}, 252);
    private int errorCode = Error.ClientAdErrorCode.GATHER_TIMEOUT;

    /**
     * Responses still awaited; it starts at the number of gathered units unless setRequestCount
     * replaces it.
     */
    private AtomicInteger requestCounter;
    private final UnionReportData reportData;
    private final HashMap<Integer, PositionUnit> gatherPositionUnits;
    /**
     * Keyed by media source; a second response from the same source overwrites the first.
     */
    private final SparseArray<String> responseResults;
    /**
     * Bid rank per media source, where 0 is best; SparseIntArray.get returns 0 for a source that
     * was never set.
     */
    private final SparseIntArray mAdIndies = new SparseIntArray();

    public BiddingFilterTask(@NonNull HashMap<Integer, PositionUnit> gatherPositionUnits, String reqId, String posId) {
        this.gatherPositionUnits = gatherPositionUnits;
        this.responseResults = new SparseArray<>();
        this.requestCounter = new AtomicInteger(gatherPositionUnits.size());
        this.reportData = new UnionReportData(posId, reqId);
    }

    /**
     * Among successful responses the lowest rank wins; index starts at the list size, and a rank
     * of 0 returns at once. Example: [A ok rank 2, B failed rank 0, C ok rank 1] gives A, then C
     * with 1 < 2, so C. If none succeeded, -1 is returned.
     */
    private int getWinAndSuccessSource() {
        int winSource = -1;
        int index = mResponseBeans.size();
        if (mResponseBeans.size() > 0) {
            for (ResponseBean responseBean : mResponseBeans) {
                if (responseBean.isSuccess()) {
                    int source = responseBean.getMediaSource(); //当前返回的媒体源
                    if (winSource == -1) {
                        winSource = source;
                    }

                    int bidIndex = mAdIndies.get(source);  //当前媒体源的获取到的顺位
                    if (bidIndex < index) //找到顺位更高的
                    {
                        winSource = source;
                        index = bidIndex;
                    }
                    if (bidIndex == 0) {
                        return source;
                    }
                }
            }
        }
        return winSource;
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (!isIdle) {
            return;
        }
        // Only the vivo response supplies the token and ad id for the report.
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }

        String requestResult;
        if (responseBean.isSuccess()) {
            requestResult = responseBean.getMediaSource() + StringDecoder.decode(new byte[]{}, 78) + ParserField.RequestStatus.SUCCESS + ByteStringDecoder.decode(new byte[]{}, 109);
        } else {
            // The latest failure overwrites the message and code that are reported if no source
            // wins.
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            requestResult = responseBean.getMediaSource() + ByteStringDecoder.decode(new byte[]{}, 68) + ParserField.RequestStatus.FAILED + ByteStringDecoder.decode(new byte[]{}, 219) + responseBean.getError();
        }
        // Every response code is appended in arrival order, successes included.
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = "" + responseBean.getCode();
        } else {
            reportData.linkErrCode += StringDecoder.decode(new byte[]{}, 37) + responseBean.getCode();
        }
        responseResults.put(responseBean.getMediaSource(), requestResult);
        mResponseBeans.add(responseBean);

        // Either every response is in, or the best-ranked source succeeded and the others need not
        // be awaited.
        if (requestCounter.decrementAndGet() == 0 || //请求都返回了后判断是否成功
                (mAdIndies.get(responseBean.getMediaSource()) == 0 && responseBean.isSuccess()) //顺位为0的稿件返回则不需要等待其他广告源
        ) {
            // Cancelling the pending timeout run before running here keeps the result from being
            // decided twice; isIdle also blocks a repeat.
            WorkerThread.removeCallbacks(this);
            run();
        }

    }

    @Override
    public void safelyRun() {
        // Both the scheduled timeout and onAdLoad reach here; only the first call proceeds.
        if (!isIdle) {
            return;
        }
        isIdle = false;
        int winSource = -1;
        if (mResponseBeans.size() > 0) {
            winSource = getWinAndSuccessSource();
        }

        StringBuilder sb = new StringBuilder();
        // Results are joined in ascending media-source order, each behind a prefix, and the first
        // pattern match is then removed.
        for (int i = 0; i < responseResults.size(); i++) {
            sb.append(ByteStringDecoder.decode(new byte[]{}, 211));
            sb.append(responseResults.valueAt(i));
        }
        reportData.result = sb.toString().replaceFirst(StringDecoder.decode(new byte[]{}, 214), "");

        // No successful source: the report carries acWinSdk -1 and the latest recorded error is
        // posted as the failure.
        if (winSource == -1) {
            if (filterCallback != null) {
                reportData.acWinSdk = -1;
                filterCallback.onReport(reportData);
                // The report is sent on the current thread, while the outcome is posted to the
                // main thread and the callback is checked again there.
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onFailed(errorCode, errorMsg);
                        }
                    }
                });
            }
        } else {
            if (filterCallback != null) {
                reportData.acWinSdk = winSource;
                reportData.source = "" + winSource;
                filterCallback.onReport(reportData);
                final int acWinSdk = winSource;
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (filterCallback != null) {
                            filterCallback.onAdReady(acWinSdk);
                        }
                    }
                });
            }
        }
    }

    /**
     * Rank 0 marks the expected winner, recorded as winSdk; its success ends the wait early in
     * onAdLoad.
     */
    public void setBiddingSourceIndex(int source, int index) {
        mAdIndies.put(source, index);
        if (index == 0) {
            reportData.winSdk = source;
        }
    }

    public void setCallback(FilterCallback callback) {
        this.filterCallback = callback;
    }

    /**
     * Replaces the counter outright, so it should be called before any response is counted.
     */
    public void setRequestCount(int requestCount) {
        requestCounter = new AtomicInteger(requestCount);
    }

}
