/*
 * Runs a bidding reward-video request across several ad sources and hands the chosen source's
 * wrapper to the app. loadAd requires a VIVO position, collects SDK tokens from each other source
 * whose reward package check passes and whose position unit exists, sends the request and
 * schedules the BiddingFilterTask. onSuccess builds one ThirdRewardVideoAdWrap per usable response
 * item, keyed by source type in adWraps, and routes their results into the filter task, which
 * reports back through filterCallback and fixes the winner in adWrap. Price, win and loss notices,
 * showAd and destroy then delegate to that winner, falling back to no-ops or sentinel values while
 * it is null.
 */
package com.vivo.mobilead.unified.reward;

import codec.codec.codec.text.text.StringDecoder;
import codec.codec.codec.text.text.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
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
import com.vivo.mobilead.util.DensityUtils;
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

public class UnionRewardVideoBiddingAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Receives each candidate wrapper's result (it is set as their extend callback) and calls
     * filterCallback once it has decided; built in the constructor with the position units and
     * reqId.
     */
    private BiddingFilterTask filterTask;
    /**
     * Candidate wrappers keyed by source type; a second response item of the same source replaces
     * the first under that key.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;
    /**
     * The winner chosen by the filter task; it stays null until onAdReady finds a wrapper for the
     * reported type.
     */
    private ThirdRewardVideoAdWrap adWrap;
    /**
     * Position units per media source for this position id, read in loadAd and getBiddingThirdAd.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Installed on the filter task only in onSuccess, so none of these callbacks can fire before a
     * response arrives.
     */
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer adType) {
            adWrap = adWraps.get(adType);
            if (adWrap != null) {
                // Hands the winner the latest token and the app's listeners, and drops the filter
                // task as its extend callback, so later results and failures go straight to the
                // app.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // VIVO and KS winners report the cache at once through mediaListener; the other
                // sources go through their own notifyCahce.
                if (adWrap instanceof VivoThirdRewardVideoAdWrap || adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                // Stamps the request time in RequestLimit only when a winner is actually ready.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            // Runs whether or not a wrapper was found, passing the winning type with all
            // candidates; onFailed passes null instead.
            Utils.destroyNewUnusedWraps(adType, adWraps);
        }

        @Override
        public void onReport(UnionReportData d) {
            // Keeps the last non-empty token so a later onAdReady forwards it to the winner.
            if (!TextUtils.isEmpty(d.token)) {
                token = d.token;
            }
            ReportUtil.reportMoreResponse(ByteStringDecoder.decode(new byte[]{}, 37),
                    d.result, String.valueOf(d.winSdk), d.acWinSdk, d.adId, d.token, d.posId, d.reqId, d.linkErrCode, true);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(code, msg));
            }
            // After a failed bid no winner exists, so null is passed as the kept type.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }
    };

    /**
     * reqId comes from the base constructor and is captured by the filter task here, so it must
     * already be set by super.
     */
    public UnionRewardVideoBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = rewardVideoAdListener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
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
                // Without a VIVO unit that has a posId, the app gets CONFIG_ERROR and no request
                // is sent.
                PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                if (vivoUnit == null || TextUtils.isEmpty(vivoUnit.posId)) {
                    if (rewardVideoAdListener != null) {
                        rewardVideoAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, StringDecoder.decode(new byte[]{}, 195)));
                    }
                    return;
                }

                // extMap merges every extra source's SDK token map; a key repeated by a later
                // source overwrites the earlier value. sdkTb names the participating sources, VIVO
                // first, and is used only in the request report.
                HashMap<String, String> extMap = new HashMap<>();
                StringBuilder sdkTb = new StringBuilder();
                sdkTb.append(ParserField.MediaSource.VIVO);
                if (PackageCheckUtil.ttRewardCheck()) {
                    PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
                    if (ttUnit != null) {
                        extMap.putAll(TTAdManagerHolder.getSdkToken(ttUnit.posId, 7));
                        sdkTb.append(ByteStringDecoder.decode(new byte[]{}, 208)).append(ParserField.MediaSource.TT);
                    }
                }
                if (PackageCheckUtil.gdtRewardCheck()) {
                    PositionUnit gdtUnit = positionUnits.get(ParserField.MediaSource.GDT);
                    if (gdtUnit != null) {
                        extMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUnit.posId));
                        sdkTb.append(ByteStringDecoder.decode(new byte[]{}, 243)).append(ParserField.MediaSource.GDT);
                    }
                }
                if (PackageCheckUtil.ksRewardCheck()) {
                    PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
                    if (ksUnit != null) {
                        extMap.putAll(KSAdManagerHolder.getSdkToken(ksUnit.posId));
                        sdkTb.append(StringDecoder.decode(new byte[]{}, 236)).append(ParserField.MediaSource.KS);
                    }
                }
                // The filter task is scheduled right after the request with the timeout from
                // PositionHelper, independent of when the response arrives.
                loadAd(2, 1, -1, false, extMap);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
                ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 10), sdkTb.toString(), reqId, adParams.getPositionId(), 1, true);

            }
        });

    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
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
        if (adWrap == null) return "";
        return adWrap.getPriceLevel();
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> success, long timeout) {
        // An empty list or a null first item fails with NO_AD before the filter task gets its
        // callback.
        if (success.size() == 0 || success.get(0) == null) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD,
                    StringDecoder.decode(new byte[]{}, 91), reqId, null, null));
            return;
        }
        reportResponseSuccess(success);
        filterTask.setCallback(filterCallback);
        // The count covers every item, including items for which getBiddingThirdAd returns null.
        filterTask.setRequestCount(success.size());
        for (int i = 0; i < success.size(); i++) {
            ADItemData itemData = success.get(i);
            int s = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            ThirdRewardVideoAdWrap adWrap = getBiddingThirdAd(s);
            if (adWrap != null) {
                // Maps source s to item index i; for two items of the same source the later index
                // and wrapper win.
                filterTask.setBiddingSourceIndex(s, i);
                adWraps.put(s, adWrap);
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(itemData, timeout);
            }
        }
        // Reached when no item produced a wrapper, for example when every source failed its
        // package or orientation check.
        if (adWraps.size() == 0) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_AD,
                    StringDecoder.decode(new byte[]{}, 37), reqId, null, null));
        }
    }

    /**
     * Maps a response source type to a fresh wrapper, or null for an unknown type or an unmet
     * condition. VIVO needs only its unit and inherits floor price and WxAppid; TT and GDT also
     * need their native-express package check, which differs from the reward checks in loadAd; KS
     * additionally needs portrait orientation.
     */
    private ThirdRewardVideoAdWrap getBiddingThirdAd(int s) {
        if (s == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit vivoUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoUnit != null) {
                AdParams params = new AdParams.Builder(vivoUnit.posId)
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId())
                        .build();
                return new VivoThirdRewardVideoAdWrap(context, params);
            }
        } else if (s == ParserField.MediaSource.TT.intValue()) {
            PositionUnit ttUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck() && ttUnit != null) {
                AdParams params = new AdParams.Builder(ttUnit.posId)
                        .build();
                return new TTThirdRewardVideoAdWrap(context, params);
            }
        } else if (s == ParserField.MediaSource.GDT.intValue()) {
            if (PackageCheckUtil.gdtNativeExpressCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
                AdParams params = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                        .build();
                return new GDTThirdRewardVideoAdWrap(context, params);
            }
        } else if (s == ParserField.MediaSource.KS.intValue()) {
            PositionUnit ksUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck() && ksUnit != null && DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                AdParams params = new AdParams.Builder(ksUnit.posId).build();
                return new KsThirdRewardVideoAdWrap(context, params);
            }
        }
        return null;
    }

    /**
     * Win and loss notices reach only the chosen wrapper; other candidates get neither.
     */
    @Override
    public void sendWinNotification(int secPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secPrice);
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, lossReason);
        }
    }

    /**
     * Shows the test toast for VIVO, TT or GDT winners; a KS winner shows none.
     */
    private void showToast() {
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    /**
     * Does nothing without a winner. If showing throws, the playing flag in RequestLimit is
     * cleared and the app receives UNION_VIDEO_ERROR.
     */
    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.UNION_VIDEO_ERROR, StringDecoder.decode(new byte[]{}, 45)));
                }
            }
        }
    }

    /**
     * Clears the candidate map without destroying its entries; only the chosen wrapper is
     * destroyed here.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (adWraps != null) {
            adWraps.clear();
        }
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
