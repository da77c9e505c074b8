/*
 * Collects the responses of every gathered ad source and then chooses which source's ad to show.
 * The constructor marks every source as failed in the result map, so sources that never answer
 * still appear in the report. onAdLoad records each response, and only when all have arrived does
 * it cancel the scheduled WorkerThread run and run at once. safelyRun acts once: initWinSdk draws
 * the configured winner for the report. getAcWinSdk then picks the actual winner from vivo's
 * show-priority list, from a weighted draw among successful sources, or from the first response.
 * The outcome then goes to FilterCallback, with success always posted to the UI thread.
 */
package com.vivo.mobilead.unified.base;

import text.codec.util.strings.decoder.StringDecoder;
import text.codec.util.strings.decoder.ByteStringDecoder;

import android.text.TextUtils;
import android.util.SparseArray;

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
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告回包过滤任务，回包之后经过本任务进行广告排序
 */
public class FilterTask extends SafeRunnable implements IExtendCallback {

    /**
     * Cleared by the first run; later responses and runs are ignored.
     */
    private volatile boolean isIdle = true;
    private FilterCallback filterCallback;

    /**
     * Every response in arrival order; the first entry is the last-resort winner.
     */
    private List<ResponseBean> marks = new ArrayList<>(3);
    private String errorMsg = ByteStringDecoder.decode(new byte[]{}, 53);
    private int errorCode = Error.ClientAdErrorCode.GATHER_TIMEOUT;

    /**
     * Ordered media sources from the vivo response; null until vivo answers.
     */
    private int[] showPrioritys;

    private AtomicInteger requestCounter;
    private UnionReportData reportData;
    private HashMap<Integer, PositionUnit> gatherPositionUnits;
    private SparseArray<String> responseResults;

    public FilterTask(@NonNull HashMap<Integer, PositionUnit> positionUnits,
                      String reqId,
                      String posId) {
        this.gatherPositionUnits = positionUnits;
        responseResults = new SparseArray<>();
        // The countdown starts at the number of gathered units; setRequestCount can replace it.
        requestCounter = new AtomicInteger(positionUnits.size());
        reportData = initReport(reqId, posId);
        initResult(positionUnits);
    }

    private UnionReportData initReport(String reqId, String posId) {
        UnionReportData reportData = new UnionReportData();
        reportData.reqId = reqId;
        reportData.posId = posId;
        return reportData;
    }

    private void initResult(HashMap<Integer, PositionUnit> positionUnits) {
        for (Map.Entry<Integer, PositionUnit> positionUnitEntry : positionUnits.entrySet()) {
            // Field initializers have already run, so every prefilled entry carries the default
            // message; a real response overwrites its source's entry.
            responseResults.put(positionUnitEntry.getKey(), positionUnitEntry.getKey() + ByteStringDecoder.decode(new byte[]{}, 64) + ParserField.RequestStatus.FAILED + StringDecoder.decode(new byte[]{54}, 12) + errorMsg);
        }
    }

    private void initWinSdk() {
        // A lower priority value means a higher rank; with no units the value stays at this start,
        // the list stays empty and winSdk becomes -1.
        int priority = 10000000;
        for (Map.Entry<Integer, PositionUnit> positionUnitEntry : gatherPositionUnits.entrySet()) {
            int tempPriority = positionUnitEntry.getValue().priority;
            if (priority > tempPriority) {
                priority = tempPriority;
            }
        }

        List<PositionUnit> positionUnits = new ArrayList<>();
        float totalFactor = 0.f;

        //得到相同优先级的数量
        for (Map.Entry<Integer, PositionUnit> positionUnitEntry : gatherPositionUnits.entrySet()) {
            PositionUnit positionUnit = positionUnitEntry.getValue();
            if (positionUnit.priority == priority) {
                totalFactor += positionUnit.showFactor;
                positionUnits.add(positionUnit);
            }
        }

        int winSource = -1;
        int factor = 0;
        // With several top units, a total weight of zero leaves winSource at -1.
        if (positionUnits.size() == 1) {
            winSource = positionUnits.get(0).sourceType;
        } else if (totalFactor > 0.f) {  //当配置媒体源数量大于等于2的时候需要根据权重因子进行计算
            // Weighted draw over [0, total*100): each unit's share is added as an int and the
            // first cumulative sum reaching the draw wins. Example: weights 0.3 and 0.7 give total
            // 100; a draw of 0 to 30 picks the first unit and 31 to 99 the second.
            int random = new Random().nextInt((int) (totalFactor * 100));
            for (PositionUnit unit : positionUnits) {
                factor += unit.showFactor * 100;
                if (random <= factor) {
                    winSource = unit.sourceType;
                    break;
                }
            }
        }
        reportData.winSdk = winSource;
    }

    //按vivo返回的展示优先级选取成功的媒体源，没有则按优先级和权重选取
    private int getAcWinSdk() {
        if (marks.size() > 0) {
            int sdk = -1;
            // The first listed source with a successful response wins. Example: list [3, 1] where
            // 3 failed and 1 succeeded gives 1.
            if (showPrioritys != null && showPrioritys.length > 0) {
                for (int priority : showPrioritys) {
                    boolean flag = false;
                    for (ResponseBean responseBean : marks) {
                        if (responseBean.isSuccess()
                                && responseBean.getMediaSource() == priority) {
                            sdk = responseBean.getMediaSource();
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        break;
                    }
                }
            }
            if (sdk != -1) {
                reportData.acWinSdk = sdk;
            } else {
                reportData.acWinSdk = getSuccessWinSdk(marks);
                if (reportData.acWinSdk == -1) { //当不符合条件的时候，选取第一个的result做为结果
                    // If nothing succeeded, the first response's source is chosen anyway;
                    // safelyRun then sees its failure and reports onFailed.
                    reportData.acWinSdk = marks.get(0).getMediaSource();
                }
            }
        }
        return reportData.acWinSdk;
    }

    /**
     * 获取目前成功数据的最终结果
     */
    private int getSuccessWinSdk(List<ResponseBean> marks) {
        if (marks != null && marks.size() > 0) {
            List<PositionUnit> positionUnits = new ArrayList<>();
            int minPriority = Integer.MAX_VALUE;
            //过滤下列表中成功的item
            for (ResponseBean responseBean : marks) {
                PositionUnit unit = gatherPositionUnits.get(responseBean.getMediaSource());
                if (responseBean.isSuccess() && unit != null) {
                    positionUnits.add(unit);
                    if (minPriority > unit.priority) {
                        minPriority = unit.priority;
                    }
                }
            }

            if (positionUnits.size() > 0) {
                List<PositionUnit> showUnits = new ArrayList<>();
                float totalFactor = 0.f;
                //得到相同优先级的数量
                for (PositionUnit positionUnit : positionUnits) {
                    if (positionUnit.priority == minPriority) {
                        totalFactor += positionUnit.showFactor;
                        showUnits.add(positionUnit);
                    }
                }

                // A single unit, or a total weight of zero or less, takes the first unit, so
                // nextInt is never given a zero bound.
                if (showUnits.size() == 1 || totalFactor <= 0.f) {
                    return showUnits.get(0).sourceType;
                }

                int random = new Random().nextInt((int) (totalFactor * 100));
                int factor = 0;
                for (PositionUnit unit : showUnits) {
                    factor += unit.showFactor * 100;
                    if (random <= factor) {
                        return unit.sourceType;
                    }
                }
            }
        }
        return -1;   //无满足条件的
    }

    @Override
    public void onAdLoad(ResponseBean responseBean) {
        if (!isIdle) {
            return;
        }
        if (responseBean.getMediaSource().intValue() == ParserField.MediaSource.VIVO.intValue()) {
            // The show-priority list comes only from the vivo response.
            showPrioritys = responseBean.getShowPriority();
            if (!TextUtils.isEmpty(responseBean.getToken())) {
                reportData.token = responseBean.getToken();
            }
            reportData.adId = responseBean.getId();
        }

        String requestResult;
        if (responseBean.isSuccess()) {
            requestResult = responseBean.getMediaSource() + ByteStringDecoder.decode(new byte[]{}, 39) + ParserField.RequestStatus.SUCCESS + ByteStringDecoder.decode(new byte[]{}, 198);
        } else {
            errorMsg = responseBean.getError();
            errorCode = responseBean.getCode();
            requestResult = responseBean.getMediaSource() + StringDecoder.decode(new byte[]{7}, 61) + ParserField.RequestStatus.FAILED + ByteStringDecoder.decode(new byte[]{}, 155) + responseBean.getError();
        }
        if (TextUtils.isEmpty(reportData.linkErrCode)) {
            reportData.linkErrCode = "" + responseBean.getCode();
        } else {
            reportData.linkErrCode += StringDecoder.decode(new byte[]{-50}, 244) + responseBean.getCode();
        }
        responseResults.put(responseBean.getMediaSource(), requestResult);
        marks.add(responseBean);
        // Unlike the bidding task there is no early finish; the task waits for every source or for
        // the scheduled run.
        if (requestCounter.decrementAndGet() == 0) {
            // Cancelling the scheduled run stops it from firing after the result is decided.
            WorkerThread.removeCallbacks(this);
            run();
        }
    }

    @Override
    public void safelyRun() {
        if (!isIdle) {
            return;
        }
        isIdle = false;
        // The configured winner is drawn from settings alone, whatever the responses say.
        initWinSdk(); //在排序之前把实际随机的值封装给reportData
        int acWinSdk = getAcWinSdk();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < responseResults.size(); i++) {
            sb.append(ByteStringDecoder.decode(new byte[]{}, 105));
            sb.append(responseResults.valueAt(i));
        }
        reportData.result = sb.toString().replaceFirst(ByteStringDecoder.decode(new byte[]{}, 22), "");

        // Without a winner, the report and onFailed are both sent synchronously on the current
        // thread.
        if (acWinSdk == -1) {
            if (filterCallback != null) {
                filterCallback.onReport(reportData);
                filterCallback.onFailed(errorCode, errorMsg);
            }
        } else {
            reportData.source = "" + acWinSdk;//此处赋值
            if (filterCallback != null) {
                // The chosen source's response decides the outcome. A success is reported and
                // posted as ready; a failure resets acWinSdk to -1 before reporting and posts
                // onFailed.
                for (ResponseBean mark : marks) {
                    if (mark.getMediaSource() == acWinSdk) {
                        if (mark.isSuccess()) {
                            filterCallback.onReport(reportData);
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    filterCallback.onAdReady(acWinSdk);
                                }
                            });
                        } else {
                            reportData.acWinSdk = -1;
                            filterCallback.onReport(reportData);
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    filterCallback.onFailed(errorCode, errorMsg);
                                }
                            });
                        }
                        // Stops at the first response from the chosen source, so only one outcome
                        // is sent.
                        return;
                    }
                }
            }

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
