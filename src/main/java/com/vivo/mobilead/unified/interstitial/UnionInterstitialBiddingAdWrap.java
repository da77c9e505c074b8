/*
 * Runs one bidding request for an interstitial ad across several ad sources and passes the winning
 * source's wrapper to the caller. load() checks the position configuration and gathers SDK tokens
 * from each third-party source that is available. It then starts the request and schedules the
 * shared BiddingFilterTask with a timeout. onSuccess builds one ThirdInterstitialAdWrap per
 * response item and registers it with the filter task; filterCallback then stores the winner in
 * adWrap and destroys the rest. Price queries, show calls and win/loss notifications are only
 * forwarded once adWrap is set.
 */
package com.vivo.mobilead.unified.interstitial;

import strings.encoded.runtime.codec.decoder.StringDecoder;
import strings.encoded.runtime.codec.decoder.ByteStringDecoder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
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

public class UnionInterstitialBiddingAdWrap extends BaseInterstitialAdWrap {

    /**
     * 1 is set by loadAd and 2 by loadVideoAd. It is read later on the executor thread and in
     * onSuccess, so it reflects the most recent load call.
     */
    private int materialType = 1;
    /**
     * The winner chosen in filterCallback.onAdReady. It is null until then, and every forwarding
     * method checks for null first.
     */
    private ThirdInterstitialAdWrap adWrap;
    /**
     * Keyed by the MediaSource integer ids. It may be null or empty; load reports that case as a
     * config error.
     */
    private final HashMap<Integer, PositionUnit> mPositionUnits;
    private final BiddingFilterTask filterTask;
    /**
     * Wrappers built in onSuccess, keyed by sdkType. onAdReady looks up the winner here using the
     * Integer the filter task gives it.
     */
    private final SparseArray<ThirdInterstitialAdWrap> adWraps;

    public UnionInterstitialBiddingAdWrap(Activity activity, AdParams adParams,
                                          UnifiedVivoInterstitialAdListener interstitialAdListener) {
        super(activity, adParams);
        this.interstitialListener = interstitialAdListener;
        mPositionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        // Built once with the reqId known at construction, so every load call on this instance
        // shares the same filter task.
        filterTask = new BiddingFilterTask(mPositionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void loadAd() {
        this.materialType = 1;
        load();
    }

    @Override
    public void loadVideoAd() {
        this.materialType = 2;
        load();
    }

    private void load() {
        // All checks and the request run off the caller's thread, so onAdFailed may be delivered
        // on the executor thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mPositionUnits == null || mPositionUnits.isEmpty()) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR,
                                ByteStringDecoder.decode(new byte[]{}, 14)));
                    }
                    return;
                }
                // The VIVO unit is required even when other sources are configured; without it
                // nothing is requested.
                PositionUnit vivoPositionUnit = mPositionUnits.get(MediaSource.VIVO);
                if (vivoPositionUnit == null) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR,
                                StringDecoder.decode(new byte[]{}, 188)));
                    }
                    return;
                }
                // Tokens from all joining sources are merged into one map. With putAll, a later
                // source overwrites any key an earlier one already set.
                HashMap<String, String> token = new HashMap<>();
                // Lists the joining source ids, always starting with VIVO. It is used only for the
                // request report at the end.
                StringBuilder sb = new StringBuilder();
                sb.append(MediaSource.VIVO);
                PositionUnit ttPositionUnit = mPositionUnits.get(MediaSource.TT);
                // A source joins only if its package check passes and it has a position unit.
                // getBiddingThirdAd repeats the same pair of conditions when building wrappers; KS
                // uses the video check in both places.
                if (PackageCheckUtil.ttInterstitialCheck() && ttPositionUnit != null) {
                    token.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 8));
                    sb.append(ByteStringDecoder.decode(new byte[]{}, 190)).append(MediaSource.TT);
                }
                PositionUnit gdtPositionUnit = mPositionUnits.get(MediaSource.GDT);
                if (PackageCheckUtil.gdtInterstitialCheck() && gdtPositionUnit != null) {
                    token.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
                    sb.append(StringDecoder.decode(new byte[]{}, 25)).append(MediaSource.GDT);
                }
                PositionUnit ksPositionUnit = mPositionUnits.get(MediaSource.KS);
                if (PackageCheckUtil.ksInterstitialVideoCheck() && ksPositionUnit != null) {
                    token.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));
                    sb.append(StringDecoder.decode(new byte[]{}, 111)).append(MediaSource.KS);
                }
                // The request starts before the filter task is scheduled. The filter task is given
                // the timeout read from PositionHelper.getTimeout(4).
                loadAdReal(materialType, token);
                long timeout = PositionHelper.getTimeout(4).longValue();
                WorkerThread.runOnWorkerThread(filterTask, timeout);
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 217), sb.toString(),
                        reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public int getPrice() {
        // -3 means no winner has been chosen yet.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> itemData, long startTime) {
        // Only the first item is checked for null. An empty list, or a null first item, fails with
        // NO_AD before anything is reported.
        if (itemData.size() == 0 || itemData.get(0) == null) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD,
                    ByteStringDecoder.decode(new byte[]{}, 51), reqId, null, null));
            return;
        }
        reportResponseSuccess(itemData);
        // Callback and request count are set before any wrapper handles its response, so results
        // can't arrive first. For example, three items give a count of 3 even if one of them gets
        // no wrapper.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(itemData.size());
        for (int i = 0; i < itemData.size(); i++) {
            ADItemData adData = itemData.get(i);
            // Sources that are unknown, unavailable or unconfigured yield null and are skipped.
            int sdkType = AdItemDataUtil.getBiddingResponseSourceType(adData);
            ThirdInterstitialAdWrap biddingAd = getBiddingThirdAd(sdkType);
            if (biddingAd == null) {
                continue;
            }
            // Records which response position i belongs to this sdkType.
            filterTask.setBiddingSourceIndex(sdkType, i);
            // If two items share an sdkType, the later wrapper replaces the earlier one in
            // adWraps.
            adWraps.put(sdkType, biddingAd);
            // Each wrapper reports its load result back to the shared filter task.
            biddingAd.setExtendCallback(filterTask);
            biddingAd.setPuuid(adParams.getPositionId());
            biddingAd.setReqId(reqId);
            biddingAd.handleBidResponse(materialType, adData, startTime);
        }
        // No item produced a wrapper, so nothing can complete the bidding and the request fails
        // with NO_AD.
        if (adWraps.size() == 0) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD, ByteStringDecoder.decode(new byte[]{}, 86), reqId, null, null));
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Before a winner exists, show calls do nothing.
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    @Override
    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    // 竞胜上报
    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            // The price is passed on unchanged to the winning source's wrapper.
            adWrap.sendWinNotification(price);
        }
    }

    // 竞败上报
    @Override
    public void sendLossNotification(int winPrice, int reason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, reason);
        }
    }

    /**
     * Returns null for an unknown sdkType or a failed check. Only the VIVO wrapper copies floor
     * price and WxAppId from the caller's params; the others get just their posId.
     */
    private ThirdInterstitialAdWrap getBiddingThirdAd(int sdkType) {
        ThirdInterstitialAdWrap dspAdWrap = null;
        if (sdkType == MediaSource.VIVO.intValue()) {
            PositionUnit vivoPositionUnit = mPositionUnits.get(MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                AdParams dspAdParams = new AdParams.Builder(vivoPositionUnit.posId)
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                dspAdWrap = new VivoThirdInterstitialAdWrap(activity, dspAdParams);
            }
        } else if (sdkType == MediaSource.TT.intValue()) {
            PositionUnit ttPositionUnit = mPositionUnits.get(MediaSource.TT);
            if (PackageCheckUtil.ttInterstitialCheck() && ttPositionUnit != null) {
                AdParams ttAdParams = new AdParams.Builder(ttPositionUnit.posId)
                        .build();
                dspAdWrap = new TTThirdInterstitialAdWrap(activity, ttAdParams);
            }
        } else if (sdkType == MediaSource.GDT.intValue()) {
            PositionUnit gdtPositionUnit = mPositionUnits.get(MediaSource.GDT);
            if (PackageCheckUtil.gdtInterstitialCheck() && gdtPositionUnit != null) {
                AdParams gdtAdParams = new AdParams.Builder(gdtPositionUnit.posId)
                        .build();
                dspAdWrap = new GDTThirdInterstitialAdWrap(activity, gdtAdParams);
            }
        } else if (sdkType == MediaSource.KS.intValue()) {
            PositionUnit ksPositionUnit = mPositionUnits.get(MediaSource.KS);
            if (PackageCheckUtil.ksInterstitialVideoCheck() && ksPositionUnit != null) {
                AdParams ksAdParams = new AdParams.Builder(ksPositionUnit.posId)
                        .build();
                dspAdWrap = new KsThirdInterstitialAdWrap(activity, ksAdParams);
            }
        }
        return dspAdWrap;
    }

    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token never replaces one stored earlier.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(ByteStringDecoder.decode(new byte[]{}, 97), reportData.result, String.valueOf(reportData.winSdk), reportData.acWinSdk,
                    reportData.adId, reportData.token, reportData.posId, reportData.reqId,
                    reportData.linkErrCode, true);
        }

        @Override
        public void onAdReady(Integer index) {
            // adWrap is overwritten even when the lookup returns null, so a missing entry leaves
            // no winner.
            adWrap = adWraps.get(index);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaches the filter task so the winner's later events go straight to the
                // caller's listeners.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For VIVO and KS wrappers, the cached event is sent directly through
                // mediaListener; other sources go through notifyCahce.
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
            // Destroys the wrappers other than the one at index, whether or not a winner was
            // found.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // A null index means no survivor, so all built wrappers are destroyed.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }
    };

    /**
     * Shows the testMap text for the winner's source, chosen by the winner's class; with no
     * winner, nothing is shown.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.GDT));
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(MediaSource.KS));
        }
    }
}
