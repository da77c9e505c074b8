/*
 * Requests one splash ad for a position from several media sources at once and passes on a single
 * winner. loadAd builds one ThirdSplashAdWrap per configured and usable source into adWraps, keyed
 * by source, points each at filterTask, starts all of them and schedules filterTask on a worker
 * thread. filterTask answers through filterCallback: onAdReady makes the chosen wrap adWrap and
 * gives it the listener, token and ready time, while onFailed passes the error on. Price, win/loss
 * notifications and destroy delegate to adWrap once one is chosen.
 */
package com.vivo.mobilead.unified.splash;

import encoded.strings.text.codec.util.StringDecoder;
import encoded.strings.text.codec.util.ByteStringDecoder;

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

public class UnionSplashAdWrap extends BaseSplashAdWrap {

    /**
     * Collects the child wraps' load results, since it is set as each wrap's extend callback, and
     * decides through filterCallback.
     */
    private FilterTask filterTask;
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Keyed by media source value, so a source can have at most one wrap per load.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * Null until filterCallback.onAdReady picks a winner.
     */
    private ThirdSplashAdWrap adWrap;

    public UnionSplashAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener listener) {
        super(activity, adParams);
        this.splashAdListener = listener;
        adWraps = new SparseArray<>();
        positionUnits = PositionHelper.getPositionUnits(this.adParams.getPositionId());
        filterTask = new FilterTask(positionUnits, reqId, this.adParams.getPositionId());

    }

    private void showToast() {
        // Any wrap that is not VIVO, TT or GDT shows the KS entry.
        if (adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        StringBuilder builder = new StringBuilder();
        if (positionUnits != null && !positionUnits.isEmpty()) {
            // The VIVO source needs only a position unit, with no package or orientation check,
            // and it alone also carries the WeChat app id.
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                AdParams vivoParam = new AdParams.Builder(positionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId())
                        .build();

                VivoThirdSplashAdWrap splashAdWrap = new VivoThirdSplashAdWrap(activity, vivoParam);
                adWraps.put(ParserField.MediaSource.VIVO, splashAdWrap);

                builder.append(ParserField.MediaSource.VIVO);
                builder.append(StringDecoder.decode(new byte[]{-76}, 152));
            }

            positionUnit = positionUnits.get(ParserField.MediaSource.TT);
            // TT, GDT and KS join only when their package check passes, a unit exists and
            // orientation is 1; with orientation 2, only VIVO can be requested, and without a VIVO
            // unit the count below is 0 and CONFIG_ERROR follows.
            if (PackageCheckUtil.ttSplashCheck() && positionUnit != null && adParams.getSplashOrientation()==1) {
                AdParams ttParam = new AdParams.Builder(positionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                TTThirdSplashAdWrap splashAdWrap = new TTThirdSplashAdWrap(activity, ttParam);
                adWraps.put(ParserField.MediaSource.TT, splashAdWrap);

                builder.append(ParserField.MediaSource.TT);
                builder.append(ByteStringDecoder.decode(new byte[]{}, 66));
            }


            positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtSplashCheck()  && positionUnit != null && adParams.getSplashOrientation()==1) {
                AdParams gdParam = new AdParams.Builder(positionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                GDTThirdSplashAdWrap gdSplashAdWrap = new GDTThirdSplashAdWrap(activity, gdParam);
                adWraps.put(ParserField.MediaSource.GDT, gdSplashAdWrap);

                builder.append(ParserField.MediaSource.GDT);
                builder.append(StringDecoder.decode(new byte[]{117}, 89));
            }

            positionUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksSplashCheck() && positionUnit != null  && adParams.getSplashOrientation()==1) {
                AdParams ksParam = new AdParams.Builder(positionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                KsThirdSplashAdWrap ksSplashAdWrap = new KsThirdSplashAdWrap(activity, ksParam);
                adWraps.put(ParserField.MediaSource.KS, ksSplashAdWrap);
                builder.append(ParserField.MediaSource.KS);
                builder.append(StringDecoder.decode(new byte[]{-9}, 219));
            }

            int count = adWraps.size();
            if (count > 0) {
                // Callback and request count are set before any child loads, because a child can
                // report synchronously inside loadAd, for example TT when its SDK is not
                // initialized.
                filterTask.setCallback(filterCallback);
                filterTask.setRequestCount(count);
                for (int i = 0; i < count; i++) {
                    ThirdSplashAdWrap splashAdWrap = adWraps.valueAt(i);
                    if (splashAdWrap != null) {
                        splashAdWrap.setExtendCallback(filterTask);
                        // Each child gets this request's id and the union position id as puuid,
                        // while its own AdParams carries the per-source position id.
                        splashAdWrap.setReqId(reqId);
                        splashAdWrap.setPuuid(adParams.getPositionId());
                        splashAdWrap.loadAd();
                    }
                }
                // The filter is scheduled only after every child has started; the timeout comes
                // from PositionHelper.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2));
                // Removes the final character of the joined source list before reporting it.
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{-12}, 199), builder.substring(0, builder.length() - 1), reqId, adParams.getPositionId());
            } else {
                onFailed(Error.ClientAdErrorCode.CONFIG_ERROR, ByteStringDecoder.decode(new byte[]{}, 180));
            }

        } else {
            // No position units at all is a configuration failure, reported without creating any
            // wrap.
            onFailed(Error.ClientAdErrorCode.CONFIG_ERROR, ByteStringDecoder.decode(new byte[]{}, 165));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            // Only the chosen wrap is destroyed here; the other wraps go to
            // Utils.destroyNewUnusedWraps when a result is reached.
            adWrap.destroy();
        }
    }
    private FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onAdReady(Integer posId) {

            // posId is the media source key used when filling adWraps.
            adWrap = adWraps.get(posId);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Clearing the extend callback stops the winner from sending further results to
                // filterTask.
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                // notifyAdReady runs after the listener is set, because it hands the container to
                // that listener and stamps showTime.
                adWrap.notifyAdReady();
                showToast();
            }
            // Called even when no wrap matches the id, so the wraps are handed on in both cases.
            Utils.destroyNewUnusedWraps(posId, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token in a later report does not overwrite one already stored, which
            // onAdReady then gives to the winner.
            if (!TextUtils.isEmpty(reportData.token)){
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{22}, 37),
                    reportData.result,
                    String.valueOf(reportData.winSdk),
                    reportData.acWinSdk,
                    reportData.adId,
                    reportData.token,
                    reportData.posId,
                    reportData.reqId,
                    reportData.linkErrCode, false);
        }
    };

    /**
     * Used by loadAd for configuration errors before filterTask runs, mirroring
     * filterCallback.onFailed.
     */
    public void onFailed(int errorCode, String errorMsg) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(errorCode,errorMsg));
        }
        Utils.destroyNewUnusedWraps(null, adWraps);
    }

    @Override
    public int getPrice() {
        // Before a winner exists the price is -3 and the level is empty.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        // Win and loss notices are dropped while no winner has been chosen.
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void sendLossNotification(int firstPrice, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(firstPrice, lossReason);
        }
    }   
}
