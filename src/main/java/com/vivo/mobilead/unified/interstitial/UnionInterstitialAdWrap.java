/*
 * Runs several ad sources in parallel for one interstitial position and uses one winner. load
 * creates a ThirdInterstitialAdWrap for each configured media source: VIVO always, and TT, GDT or
 * KS only when their PackageCheckUtil check passes. Each wrap is stored in adWraps, and its load
 * starts with filterTask as its extend callback. filterTask runs on a worker thread with a timeout
 * and answers through filterCallback. onAdReady makes the chosen wrap adWrap and hands it the
 * listeners, and onFailed reports the failure; both then call Utils.destroyNewUnusedWraps. Price,
 * win/loss and show calls are forwarded to adWrap and fall back to defaults or nothing while no
 * winner exists.
 */
package com.vivo.mobilead.unified.interstitial;

import strings.codec.runtime.text.decoder.StringDecoder;
import strings.codec.runtime.text.decoder.ByteStringDecoder;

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

public class UnionInterstitialAdWrap extends BaseInterstitialAdWrap {

    /**
     * Configured units keyed by media source, read once in the constructor. They decide which
     * wraps load creates.
     */
    private HashMap<Integer, PositionUnit> positionUnits;


    /**
     * Receives each wrap's result through setExtendCallback and decides between them.
     */
    private FilterTask filterTask;
    private SparseArray<ThirdInterstitialAdWrap> adWraps;
    /**
     * The winning wrap, set only in onAdReady. It stays null if the chosen media source has no
     * wrap in adWraps.
     */
    private ThirdInterstitialAdWrap adWrap;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer mediasource) {
            adWrap = adWraps.get(mediasource);
            if (adWrap != null) {
                adWrap.setToken(token);
                // The winner's extend callback is cleared so it stops reporting to filterTask. The
                // app's listeners are handed over only here, so losing wraps never receive them.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                // Set before notifyAdReady; the TT wrap measures show duration from this time.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();

                // VIVO and KS winners get onVideoCached directly from mediaListener, while other
                // winners signal caching through notifyCahce.
                if (adWrap instanceof VivoThirdInterstitialAdWrap ||
                        adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }

                showToast();
            }
            // Runs even when the media source had no wrap, passing the winning key so that wrap is
            // kept.
            Utils.destroyNewUnusedWraps(mediasource, adWraps);
        }

        @Override
        public void onFailed(int code, String message) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, message));
            }
            // A null key means no wrap is kept.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // A non-empty report token replaces the current one, which onAdReady later gives to
            // the winner.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }

            ReportUtil.reportMoreResponse(StringDecoder.decode(new byte[]{118}, 71), data.result,
                    String.valueOf(data.winSdk), data.acWinSdk,
                    data.adId, data.token, data.posId, data.reqId,
                    data.linkErrCode, false);
        }
    };

    /**
     * filterTask shares this instance's positionUnits and reqId.
     */
    public UnionInterstitialAdWrap(Activity activity, AdParams adParams,
                                   UnifiedVivoInterstitialAdListener interstitialListener) {
        super(activity, adParams);
        this.interstitialListener = interstitialListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * materialType is 1 from loadAd and 2 from loadVideoAd and is passed unchanged to every wrap.
     * playMaterial collects each included media source id followed by a separator.
     */
    private void load(int materialType) {
        StringBuilder playMaterial = new StringBuilder();

        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only the VIVO wrap inherits the floor price and the wx app id; other sources get
            // only their posId.
            AdParams nAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setFloorPrice(adParams.getFloorPrice())
                    .setWxAppid(adParams.getWxAppId()).build();

            VivoThirdInterstitialAdWrap vivoAdWrap = new VivoThirdInterstitialAdWrap(activity, nAdParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoAdWrap);
            playMaterial.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{122}, 86));
        }

        // TT is included only when its package check passes and a TT unit is configured.
        if (PackageCheckUtil.ttInterstitialCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams nAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();

            TTThirdInterstitialAdWrap ttThirdAdWrap = new TTThirdInterstitialAdWrap(activity, nAdParams);
            adWraps.put(ParserField.MediaSource.TT, ttThirdAdWrap);
            playMaterial.append(ParserField.MediaSource.TT).append(StringDecoder.decode(new byte[]{-47}, 253));
        }

        if (PackageCheckUtil.gdtInterstitialCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams nAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdInterstitialAdWrap gdtThirdAdWrap = new GDTThirdInterstitialAdWrap(activity, nAdParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdAdWrap);
            playMaterial.append(ParserField.MediaSource.GDT).append(ByteStringDecoder.decode(new byte[]{}, 180));
        }

        if (PackageCheckUtil.ksInterstitialVideoCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams nAdParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdInterstitialAdWrap ksAdWrap = new KsThirdInterstitialAdWrap(activity, nAdParams);
            adWraps.put(ParserField.MediaSource.KS, ksAdWrap);
            playMaterial.append(ParserField.MediaSource.KS).append(ByteStringDecoder.decode(new byte[]{}, 190));
        }

        int adSize = adWraps.size();
        if (adSize > 0) {
            // The callback and request count are set before any wrap starts loading, because a
            // wrap can report at once (the TT wrap does so when its precondition fails).
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(adSize);
            for (int i = 0; i < adSize; i++) {
                ThirdInterstitialAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    // Every wrap shares the outer position id as puuid and this instance's reqId.
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.loadAd(materialType);
                }

            }
            // The task is scheduled with the timeout from PositionHelper.getTimeout(4).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4));
            // The substring drops the last character of playMaterial before reporting.
            ReportUtil.reportMoreRequest(ByteStringDecoder.decode(new byte[]{}, 149), playMaterial.substring(0, playMaterial.length() - 1),
                    reqId, adParams.getPositionId());
        } else {
            // With no eligible source, the listener gets CONFIG_ERROR and no filter task is
            // scheduled.
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, ByteStringDecoder.decode(new byte[]{}, 38)));
            }
        }
    }


    @Override
    public int getPrice() {
        if (adWrap == null) {
            // -3 is returned while no winner exists.
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // An empty string is returned while no winner exists.
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void loadVideoAd() {
        load(2);
    }


    @Override
    public void sendLossNotification(int winPrice, int reason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, reason);
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(winPrice);
        }
    }

    @Override
    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    /**
     * Shows the testMap entry for the winner's media source; nothing is shown for other wrap
     * types.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }
}
