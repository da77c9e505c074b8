/*
 * Requests banners from several networks side by side for one position and shows the wrap that the
 * filter picks. loadAd builds one ThirdBannerAdWrap per configured source, storing them in adWraps
 * keyed by source id. VIVO only needs a position unit, while TT and GDT also need their package
 * check. Each wrap's extend callback points at the shared FilterTask, which runs on a worker
 * thread with a timeout and answers through filterCallback: onAdReady hands one wrap to the user's
 * listener, onFailed reports the error, and onReport keeps the token and logs the response. A wrap
 * that becomes ready after destroy is destroyed instead of shown.
 */
package com.vivo.mobilead.unified.banner;

import strings.codec.runtime.decode.impl.StringDecoder;
import strings.codec.runtime.decode.impl.ByteStringDecoder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

public class UnionBannerAdWrap extends BaseBannerAdWrap {


    /**
     * Position units per source id, as configured for adParams' position id; each source's posId
     * is read from here.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    private SparseArray<ThirdBannerAdWrap> adWraps;
    /**
     * This is the wrap chosen in onAdReady, and destroy acts only on this one.
     */
    private ThirdBannerAdWrap adWrap;
    private FilterTask filterTask;
    /**
     * destroy sets this and onAdReady checks it. It is volatile so the write is seen even when the
     * two run on different threads.
     */
    private volatile boolean isDestroy = false;

    public UnionBannerAdWrap(Activity activity, AdParams adParams,
            UnifiedVivoBannerAdListener bannerAdListener) {
        super(activity, adParams);
        this.bannerAdListener = bannerAdListener;
        this.positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // reqId is set by the time the task is built, so the task and every child wrap later share
        // the same request id.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer position) {
            // The position is the source key under which loadAd stored the wrap. An unknown key
            // leaves adWrap null and nothing is shown.
            adWrap = adWraps.get(position);
            if (adWrap != null) {
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // This detaches the filter task so later results from this wrap no longer
                    // reach it. Events are then routed to the user's listener, carrying the token
                    // captured in onReport.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            // This runs whether or not a wrap was found and hands the winning key to
            // Utils.destroyNewUnusedWraps; onFailed passes null instead.
            Utils.destroyNewUnusedWraps(position, adWraps);
        }

        @Override
        public void onFailed(int code, String message) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(code, message));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // Only a non-empty token replaces the stored one, so a later report without a token
            // keeps the earlier value for onAdReady.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            // The final false marks the non-bidding flow; the bidding wrap passes true here.
            ReportUtil.reportMoreResponse(ByteStringDecoder.decode(new byte[]{}, 192), reportData.result,
                    String.valueOf(reportData.winSdk),reportData.acWinSdk,reportData.adId,reportData.token,reportData.posId,reportData.reqId,reportData.linkErrCode,false);
        }
    };

    private void showToast() {
        // The test message is chosen by the concrete type of the chosen wrap, and any other type
        // shows nothing.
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
            // The listener is cleared first so the destroyed wrap cannot call back into the user.
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        StringBuilder posList = new StringBuilder();
        //请求vivo的广告
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only the VIVO request carries the Wx app id; every source copies the refresh
            // interval.
            AdParams vivoParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId).setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).setWxAppid(adParams.getWxAppId()).build();
            VivoThirdBannerAdWrap vivoThirdBannerAdWrap = new VivoThirdBannerAdWrap(activity, vivoParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdBannerAdWrap);
            posList.append(ParserField.MediaSource.VIVO).append(ByteStringDecoder.decode(new byte[]{}, 232));
        }

        //请求头条
        if(PackageCheckUtil.ttBannerCheck()){
            if (positionUnits.get(ParserField.MediaSource.TT) != null) {
                AdParams ttParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                TTThirdBannerAdWrap ttThirdBannerAdWrap = new TTThirdBannerAdWrap(activity, ttParams);
                adWraps.put(ParserField.MediaSource.TT, ttThirdBannerAdWrap);
                posList.append(ParserField.MediaSource.TT).append(ByteStringDecoder.decode(new byte[]{}, 86));
            }
        }

        //请求广点通
        if(PackageCheckUtil.gdtBannerCheck()){
            if (positionUnits.get(ParserField.MediaSource.GDT) != null) {
                AdParams gdtParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                GDTThirdBannerAdWrap gdtThirdBannerAdWrap = new GDTThirdBannerAdWrap(activity, gdtParams);
                adWraps.put(ParserField.MediaSource.GDT, gdtThirdBannerAdWrap);
                posList.append(ParserField.MediaSource.GDT).append(ByteStringDecoder.decode(new byte[]{}, 132));
            }
        }
        // Each put above also appended to posList, so a positive size means posList is not empty
        // and the substring below stays in range.
        int size = adWraps.size();
        if (size > 0) {
            // Callback and request count are set before any child loads, so a child that reports
            // at once finds the task ready. The count equals the number of wraps, from one to
            // three.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdBannerAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.loadAd();
                }
            }
            // The task starts only after every child's load call, with the timeout that
            // PositionHelper supplies.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));
            // The last character of posList is dropped before the request is reported.
            ReportUtil.reportMoreRequest(ByteStringDecoder.decode(new byte[]{}, 168), posList.substring(0, posList.length() - 1), reqId,adParams.getPositionId());
        }else{
            // When no source is configured or allowed, the caller gets CONFIG_ERROR and no task is
            // started.
            if(bannerAdListener != null){
                bannerAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR,StringDecoder.decode(new byte[]{}, 104)));
            }
        }
    }
}
