/*
 * Bidding variant of the multi-network banner: one bid request decides which networks won, and the
 * matching wraps render the won items. loadAd runs through a common executor and requires a VIVO
 * position unit. It collects SDK tokens from TT and GDT when their checks pass, hands them to the
 * inherited loadAd overload, and starts the BiddingFilterTask on a worker thread. onSuccess
 * receives the won list, builds one wrap per usable item, links it to the task and feeds it the
 * item through handleBidResponse. The task then answers through filterCallback, which shows the
 * chosen wrap or reports failure, and destroy suppresses any wrap that becomes ready afterwards.
 */
package com.vivo.mobilead.unified.banner;

import strings.codec.runtime.decode.impl.StringDecoder;
import strings.codec.runtime.decode.impl.ByteStringDecoder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

public class UnionBannerBiddingAdWrap extends BaseBannerAdWrap {

    private HashMap<Integer,PositionUnit> positionUnits;
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private ThirdBannerAdWrap adWrap;
    /**
     * The task is started in loadAd but gets its callback and request count only in onSuccess.
     */
    private BiddingFilterTask filterTask;
    /**
     * filterCallback checks this, so a wrap that becomes ready after destroy is destroyed rather
     * than shown.
     */
    private volatile boolean isDestroy = false;

    public UnionBannerBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        this.positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> bidSuccessList, long secondEcpm) {
        // Only the first entry is null-checked. An empty list or a null head fails with NO_AD
        // before anything is reported.
        if (bidSuccessList.size() == 0 || bidSuccessList.get(0) == null) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD, ByteStringDecoder.decode(new byte[]{}, 183), reqId, null, null));
            return;
        }
        reportResponseSuccess(bidSuccessList);
        filterTask.setCallback(filterCallback);
        // The count is the full list size, including items whose source gets no wrap below.
        filterTask.setRequestCount(bidSuccessList.size());
        for (int i = 0; i < bidSuccessList.size(); i++) {
            ADItemData adItemData = bidSuccessList.get(i);
            // The source type picks the wrap class and is the key in adWraps. For example, items
            // from VIVO then GDT give two wraps keyed by those sources, with indices 0 and 1
            // recorded in the task. A second item of the same source replaces the first wrap in
            // adWraps.
            int source = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdBannerAdWrap adWrap = getBiddingThirdAdWrap(source);
            if (adWrap != null) {
                // The list index for the source is recorded before the wrap gets its item and can
                // report back.
                filterTask.setBiddingSourceIndex(source, i);
                adWraps.put(source, adWrap);
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                // Children here never get loadAd; they render from the won item and report through
                // the filter task.
                adWrap.handleBidResponse(adItemData,secondEcpm);
            }
        }
        // No item mapped to a usable source, for example a TT win while the TT check fails. The
        // whole bid then fails, this time carrying the token.
        if (adWraps.size() == 0) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 195), reqId, token, null));
        }
    }

    private ThirdBannerAdWrap getBiddingThirdAdWrap(int source) {
        // Each source needs a configured position unit, and TT and GDT also need their package
        // check. Any other source, or a missing unit, returns null.
        if (source == ParserField.MediaSource.VIVO) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams vivoParams = new AdParams.Builder(positionUnit.posId).setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).setWxAppid(adParams.getWxAppId()).build();
                return new VivoThirdBannerAdWrap(activity, vivoParams);
            }
        } else if (source == ParserField.MediaSource.TT) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttBannerCheck() && positionUnit != null) {
                AdParams ttParams = new AdParams.Builder(positionUnit.posId).setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                return new TTThirdBannerAdWrap(activity, ttParams);
            }
        } else if (source == ParserField.MediaSource.GDT) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtBannerCheck() && positionUnit != null) {
                AdParams gdtParams = new AdParams.Builder(positionUnit.posId).setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                return new GDTThirdBannerAdWrap(activity, gdtParams);
            }
        }
        return null;
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    private final FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onAdReady(Integer adPosIndex) {
            // adWraps is keyed by source, so the task's adPosIndex is used as that source key.
            adWrap = adWraps.get(adPosIndex);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // The task is cut off before the user listener is attached, so later results
                    // of this wrap stay out of the filter.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // This is called on every ready signal with the chosen key, whether or not a wrap
            // matched; onFailed passes null.
            Utils.destroyNewUnusedWraps(adPosIndex, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            if (!TextUtils.isEmpty(reportData.token)) {
                // The token is kept so the next onAdReady hands it to the chosen wrap. An empty
                // token leaves the stored one untouched.
                token = reportData.token;
            }
            // The trailing true marks this response report as part of the bidding flow.
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 150), reportData.result,String.valueOf(reportData.winSdk),
                    reportData.acWinSdk,reportData.adId,reportData.token,reportData.posId,reportData.reqId,reportData.linkErrCode,true);
        }
    };

    private void showToast() {
        // The test message is keyed by the winner's concrete class, and other classes show
        // nothing.
        if (adWrap instanceof VivoThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }



    @Override
    public void destroy() {
        isDestroy = true;
        if (adWrap != null) {
            // The listener is cleared before destroy so the old wrap cannot reach the caller.
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        // Everything below runs inside ThreadUtils.commonExecute rather than directly in the
        // caller's call, and that includes the CONFIG_ERROR callback.
        ThreadUtils.commonExecute(new SafeRunnable() {

            @Override
            public void safelyRun() {
                // A VIVO unit is mandatory here, unlike the non-bidding wrap, where any one usable
                // source is enough.
                if (positionUnits.get(ParserField.MediaSource.VIVO) == null) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, ByteStringDecoder.decode(new byte[]{}, 188)));
                    }
                    return;
                }
                // posList always starts with VIVO. With both TT and GDT allowed, it holds the
                // VIVO, TT and GDT ids joined by the strings appended between them.
                StringBuilder posList = new StringBuilder().append(ParserField.MediaSource.VIVO);
                HashMap<String, String> tokenList = new HashMap<>();
                PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttBannerCheck() && ttPositionUnit != null) {
                    // Returned entries merge into tokenList. If GDT returns a key TT already used,
                    // GDT's value overwrites it.
                    tokenList.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 1));
                    posList.append(ByteStringDecoder.decode(new byte[]{}, 204)).append(ParserField.MediaSource.TT);
                }
                PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtBannerCheck() && gdtPositionUnit != null) {
                    tokenList.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                    posList.append(StringDecoder.decode(new byte[]{}, 205)).append(ParserField.MediaSource.GDT);
                }
                // The collected tokens go to the inherited loadAd overload, and its other
                // arguments are passed as they stand.
                loadAd(1, 1, -1, true, tokenList);
                // The filter task starts here, before onSuccess has given it a callback or a
                // request count.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));
                // Unlike the non-bidding report, the list is sent whole, followed by the extra
                // arguments 1 and true.
                ReportUtil.reportMoreRequest(ByteStringDecoder.decode(new byte[]{}, 254),posList.toString(), reqId,adParams.getPositionId(),1,true);
            }
        });
    }
}
