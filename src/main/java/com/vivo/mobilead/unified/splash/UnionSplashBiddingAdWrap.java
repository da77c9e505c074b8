/*
 * Runs one splash-ad bidding request across the vivo source and up to three third-party sources
 * for a single position. loadAd checks the position config, collects SDK bidding tokens for TT,
 * GDT and KS when each one's package check passes and the splash is portrait, sends the request
 * and starts the BiddingFilterTask on a worker thread. onSuccess builds a ThirdSplashAdWrap for
 * each returned item whose source can be served and points each wrap at the filter task. The
 * task's verdict comes back through filterCallback, which stores the winner in adWrap. Price
 * queries, win/loss notifications and destroy all forward to adWrap, so they only take effect
 * after onAdReady has picked a winner.
 */
package com.vivo.mobilead.unified.splash;

import stringcodec.runtime.encoded.decoder.core.PrimaryStringDecoder;
import stringcodec.runtime.encoded.decoder.core.SecondaryStringDecoder;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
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
import com.vivo.mobilead.util.DeviceInfo;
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

public class UnionSplashBiddingAdWrap extends BaseSplashAdWrap {

    /**
     * Wraps built in onSuccess, keyed by media source type rather than by list position, so a
     * later item with the same source replaces the earlier wrap.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * Created once per instance from the position units and reqId; each wrap reports its result to
     * it because onSuccess installs it as the wrap's extend callback.
     */
    private BiddingFilterTask filterTask;
    /**
     * Per-source configuration keyed by media source; if it is null or empty, loadAd fails with
     * CONFIG_ERROR before sending anything.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Winning wrap, null until onAdReady finds a wrap for the chosen index.
     */
    private ThirdSplashAdWrap adWrap;
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onReport(UnionReportData data) {
            // Only a non-empty token overwrites the stored one, so a report without a token keeps
            // any earlier value; the stored token is later handed to the winner in onAdReady.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(SecondaryStringDecoder.decode(new byte[]{}, 83)
                    , data.result, String.valueOf(data.winSdk), data.acWinSdk,
                    data.adId, data.token, data.posId, data.reqId, data.linkErrCode, true);
        }
        
        @Override
        public void onAdReady(Integer index) {
            // The reported index is used as a key into adWraps, which is keyed by source type; if
            // no wrap is found, the listener hears nothing here, but unused wraps are still
            // destroyed below.
            adWrap = adWraps.get(index);
            if (adWrap != null) {
                adWrap.setToken(token);
                // Replaces the filterTask that onSuccess installed, so the winner stops reporting
                // into the filter task.
                adWrap.setExtendCallback(null);
                // From here on, the app's listener receives the winner's callbacks directly.
                adWrap.setSplashAdListener(splashAdListener);
                // The ready time is stamped before notifyAdReady, so it is already set when the
                // wrap notifies the listener.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int code, String errorMsg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(code, errorMsg));
            }
            // A null index is passed because no wrap won in this case.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }
    };

    public UnionSplashBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener splashAdListener) {
        super(activity, adParams);
        this.splashAdListener = splashAdListener;
        adWraps = new SparseArray<>();
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public int getPrice() {
        // Returns -3 whenever no winner has been chosen, whether before onAdReady runs or after a
        // failure.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }
    
    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            // Returns an empty string in the same no-winner case as getPrice.
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void loadAd() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (positionUnits == null || positionUnits.isEmpty()) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, PrimaryStringDecoder.decode(new byte[]{}, 115)));
                    }
                    return;
                }

                // The vivo unit is mandatory: without it the request fails even if third-party
                // units are configured.
                PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);

                if (vivoUnit == null) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, PrimaryStringDecoder.decode(new byte[]{}, 34)));
                    }
                    return;
                }

                // Accumulates the source ids that joined the request, always starting with vivo,
                // each later id preceded by a separator. For example, with vivo and GDT
                // configured, a portrait splash and a passing GDT check, it holds vivo, the
                // separator, then GDT. It is reported by reportMoreRequest.
                StringBuilder posNames = new StringBuilder();
                posNames.append(ParserField.MediaSource.VIVO);
                HashMap<String, String> tokenMap = new HashMap<>();
                // Third-party bidding tokens are only collected for portrait splash ads
                PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttSplashCheck() && ttUnit != null) {
                    if (adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        // The slot carries the TT position id and the device width and height as
                        // the accepted image size; the token is derived from this slot.
                        AdSlot adSlot = new AdSlot.Builder()
                                .setCodeId(ttUnit.posId)
                                .setSupportDeepLink(true)
                                .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                                .setOrientation(adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT ? 1 : 2)
                                .build();
                        // Tokens from every source share one map, so a key repeated by a later
                        // source overwrites the earlier value.
                        tokenMap.putAll(TTAdManagerHolder.getSdkToken(adSlot, 3));
                        posNames.append(PrimaryStringDecoder.decode(new byte[]{}, 146));
                        posNames.append(ParserField.MediaSource.TT);
                    }
                }
                PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtSplashCheck() && gdtUnit != null) {
                    if (adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                        posNames.append(SecondaryStringDecoder.decode(new byte[]{}, 234));
                        posNames.append(ParserField.MediaSource.GDT);
                    }
                }
                
                PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksSplashCheck() && ksUnit != null) {
                    if (adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        tokenMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                        posNames.append(SecondaryStringDecoder.decode(new byte[]{}, 185));
                        posNames.append(ParserField.MediaSource.KS);
                    }
                }
                
                // Sends the request with whatever tokens were gathered; the map is empty when no
                // third-party source qualified.
                loadAd(1, 1, -1, true, tokenMap);
                // The filter task is started only after the request has gone out, with the value
                // from PositionHelper.getTimeout(2) as its time argument.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2).longValue());
                ReportUtil.reportMoreRequest(SecondaryStringDecoder.decode(new byte[]{}, 158), posNames.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItemDataList, long startTime) {
        // An empty list or a null first element counts as no ad; null elements after the first are
        // not checked here.
        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD, SecondaryStringDecoder.decode(new byte[]{}, 208), reqId, null, null));
            return;
        }
        reportResponseSuccess(adItemDataList);
        // The callback and the expected count are set before any wrap starts handling its bid. The
        // count is the full list size, including items that get no wrap.
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(adItemDataList.size());
        for (int i = 0; i < adItemDataList.size(); i++) {
            ADItemData itemData = adItemDataList.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            // Returns null for an unknown source, an unconfigured source, or a third-party source
            // when the splash is not portrait; such items are skipped.
            ThirdSplashAdWrap thirdSplashAdWrap = getBiddingThirdAd(sourceType);
            if (thirdSplashAdWrap != null) {
                // Records list position i against this source type in the filter task.
                filterTask.setBiddingSourceIndex(sourceType, i);
                adWraps.put(sourceType, thirdSplashAdWrap);
                thirdSplashAdWrap.setExtendCallback(filterTask);
                thirdSplashAdWrap.setPuuid(adParams.getPositionId());
                thirdSplashAdWrap.setReqId(reqId);
                thirdSplashAdWrap.handleBidResponse(itemData, startTime);
            }
        }

        // Fails here only when no item produced a wrap; otherwise the outcome arrives later
        // through filterCallback.
        if (adWraps.size() == 0) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD, SecondaryStringDecoder.decode(new byte[]{}, 26), reqId, token, null));
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void sendLossNotification(int price, int secondPrice) {
        // If no winner exists, the loss or win notification is dropped without any report.
        if (adWrap != null) {
            adWrap.sendLossNotification(price, secondPrice);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        // Only the winner is destroyed here; the other wraps are passed to
        // Utils.destroyNewUnusedWraps from filterCallback.
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
    /**
     * Builds a wrap whose AdParams use that source's own position id and carry the outer
     * orientation and floor price; only the vivo wrap also gets the WeChat app id. Vivo is
     * accepted in any orientation, while TT, GDT and KS require portrait, matching the token rules
     * in loadAd.
     */
    private ThirdSplashAdWrap getBiddingThirdAd(int sourceType) {
        ThirdSplashAdWrap ret = null;
        if (sourceType == ParserField.MediaSource.VIVO) {
            PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoUnit != null) {
                AdParams params = new AdParams.Builder(vivoUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                ret = new VivoThirdSplashAdWrap(activity, params);
            }
        } else if (sourceType == ParserField.MediaSource.TT) {
            PositionUnit itemUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (itemUnit != null && adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                AdParams params = new AdParams.Builder(itemUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                ret = new TTThirdSplashAdWrap(activity, params);
            }
        } else if (sourceType == ParserField.MediaSource.GDT) {
            PositionUnit itemUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (itemUnit != null && adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                AdParams params = new AdParams.Builder(itemUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                ret = new GDTThirdSplashAdWrap(activity, params);
            }
        } else if (sourceType == ParserField.MediaSource.KS) {
            PositionUnit itemUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (itemUnit != null && adParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                AdParams params = new AdParams.Builder(itemUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                ret = new KsThirdSplashAdWrap(activity, params);
            }
        }
        return ret;
    }
    
    private void showToast() {
        // The toast text is chosen from testMap by the winner's class. Any class other than the
        // first three, KS included, falls through to the KS entry.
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
}
