/*
 * Requests one native express ad from several ad sources at once and hands the app whichever one a
 * filter task picks. loadAd builds one wrap per eligible source, stores it in adWraps under its
 * source id, and makes the shared FilterTask each wrap's extend callback before starting all the
 * loads. The FilterTask is then run on a worker thread and answers through filterCallback.
 * onAdReady passes the chosen wrap to the app listener, onFailed reports an error and cleans up
 * the wraps, and onReport updates the token that onAdReady later gives the winner.
 */
package com.vivo.mobilead.unified.nativead;

import strings.runtime.codec.decode.impl.StringDecoder;
import strings.runtime.codec.decode.impl.ByteStringDecoder;

import android.content.Context;
import android.content.res.Configuration;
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
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

public class UnionNativeExpressAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Maps each source id to its position unit for this position. Only sources with an entry here
     * are considered by loadAd.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Every started wrap reports to this task through its extend callback. It shares this object's
     * reqId and position id.
     */
    private FilterTask filterTask;
    /**
     * Holds the wraps built by loadAd, keyed by source id. onAdReady uses the same key to find the
     * winner.
     */
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    /**
     * The wrap chosen in onAdReady, read by showToast. It stays null until a winner is found or if
     * the chosen key has no wrap.
     */
    private ThirdNativeExpressAdWrap adWrap;

    public UnionNativeExpressAdWrap(Context context, AdParams adParams,
                                    UnifiedVivoNativeExpressAdListener nativeExpressListener) {
        super(context, adParams, nativeExpressListener);
        // Must be read before filterTask is created, because the task is built from this map.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer value) {
            // If the chosen source never got a wrap, the lookup gives null and no ready
            // notification is sent.
            adWrap = adWraps.get(value);
            if (adWrap != null) {
                // The winning wrap gets the latest reported token. Its extend callback is cleared
                // so it reports straight to the app listener instead of the filter task. Its ready
                // time is set before notifyAdReady.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(errCode, errMsg));
            }
            // Runs after the listener has been told, passing every wrap built by loadAd to
            // Utils.destroyNewUnusedWraps.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token never overwrites an earlier one, so onAdReady keeps the last
            // non-empty value.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            // The final false marks this as a non-bidding response report.
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{}, 7), data.result,
                    String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token,
                    data.posId, data.reqId, data.linkErrCode, false);
        }
    };

    /**
     * Chooses the testMap entry from the runtime class of adWrap. Any other type, or null, shows
     * nothing.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        StringBuilder sdkList = new StringBuilder();
        // VIVO has no package check, and only its params carry the floor price and Wx app id.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams vivoADParams = new AdParams.Builder(
                    positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setFloorPrice(adParams.getFloorPrice())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                    .setWxAppid(adParams.getWxAppId()).build();
            VivoThirdNativeExpressAdWrap vivoThirdFullVideoAdWrap =
                    new VivoThirdNativeExpressAdWrap(context, vivoADParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdFullVideoAdWrap);
            // Each included source appends its id followed by a separator, which is trimmed before
            // reporting.
            sdkList.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 23));
        }

        if (PackageCheckUtil.ttNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams ttADParams = new AdParams.Builder(
                    positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
            TTThirdNativeExpressAdWrap ttThirdNativeExpressAdWrap =
                    new TTThirdNativeExpressAdWrap(context, ttADParams);
            adWraps.put(ParserField.MediaSource.TT, ttThirdNativeExpressAdWrap);
            sdkList.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{}, 160));
        }

        if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams gdtADParams = new AdParams.Builder(
                    positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setVideoPolicy(adParams.getVideoPolicy())
                    .setNativeExpressWidth(adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
            GDTThirdNativeExpressAdWrap gdtThirdNativeExpressAdWrap =
                    new GDTThirdNativeExpressAdWrap(context, gdtADParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdNativeExpressAdWrap);
            sdkList.append(ParserField.MediaSource.GDT).append(StringDecoder.decode(new byte[]{}, 100));
        }

        if (PackageCheckUtil.ksNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            // In landscape, KS is skipped without any report and does not count toward size.
            if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams ksADParams = new AdParams.Builder(
                        positionUnits.get(ParserField.MediaSource.KS).posId)
                        .setVideoPolicy(adParams.getVideoPolicy())
                        .setNativeExpressWidth(adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(adParams.getNativeExpressHegiht()).build();
                KsThirdNativeExpressAdWrap ksThirdNativeExpressAdWrap =
                        new KsThirdNativeExpressAdWrap(context, ksADParams);
                adWraps.put(ParserField.MediaSource.KS, ksThirdNativeExpressAdWrap);
                sdkList.append(ParserField.MediaSource.KS).append(ByteStringDecoder.decode(new byte[]{}, 24));
            }
        }

        // The callback and the request count must be set before any wrap loads, so early results
        // already reach the filter task.
        int size = adWraps.size();
        if (size > 0) {
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            ThirdNativeExpressAdWrap wrap;
            for (int i = 0; i < size; i++) {
                wrap = adWraps.valueAt(i);
                if (wrap != null) {
                    // All wraps share the union position id and reqId, not their per-source ones,
                    // so results map back to this request.
                    wrap.setPosId(adParams.getPositionId());
                    wrap.setReqId(reqId);
                    wrap.setExtendCallback(filterTask);
                    wrap.loadAd();
                }
            }
            // The filter task is queued only after every load has started, with the timeout
            // PositionHelper gives.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
            // Drops the trailing separator. With VIVO and TT built, the list is id, separator, id,
            // separator, and only the last separator is removed. Because size > 0, at least one
            // source was appended.
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 187),
                    sdkList.substring(0, sdkList.length() - 1), reqId, adParams.getPositionId());
        } else {

            // If no source qualifies, the app gets CONFIG_ERROR and no filter task is run.
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 26)));
            }
        }
    }
}
