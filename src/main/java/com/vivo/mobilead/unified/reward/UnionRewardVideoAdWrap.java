/*
 * Runs one reward video request for a position across several ad sources and keeps whichever
 * source wins. loadAd creates a ThirdRewardVideoAdWrap for each configured source. VIVO needs only
 * a position unit; TT, GDT and KS also need their package check to pass. Every wrap reports
 * through one shared FilterTask, and all wraps start loading before the task is scheduled with a
 * timeout. The task answers through filterCallback. onAdReady makes the chosen wrap the current
 * adWrap, hands it the listeners and destroys the others. onFailed passes the error to the caller.
 * Showing, win and loss notices, price queries and destroy are all delegated to adWrap, which
 * stays null until a winner is chosen.
 */
package com.vivo.mobilead.unified.reward;

import encrypted.strings.runtime.codec.decode.StringDecoder;
import encrypted.strings.runtime.codec.decode.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

public class UnionRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Wraps keyed by media source id; SparseArray keeps keys sorted, so valueAt visits sources in
     * ascending id order.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;

    /**
     * Receives every wrap's result and decides the winner, reporting back through filterCallback.
     */
    private FilterTask filterTask;
    /**
     * Maps each source id to that source's own position unit, whose posId is used to build the
     * per-source AdParams.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    /**
     * The winning wrap; null until onAdReady finds a matching wrap, so calls made before then fall
     * back to defaults.
     */
    private ThirdRewardVideoAdWrap adWrap;

    public UnionRewardVideoAdWrap(Context context, AdParams adParams,
                                  UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);
        rewardVideoAdListener = listener;
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // Built with the same position units and reqId that the wraps receive, so its results
        // match theirs.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void showAd(Activity activity) {
        // Before a winner exists, showAd does nothing and calls no listener.
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                // The playing flag is cleared after a failed show so later showAd calls are not
                // blocked for good.
                RequestLimit.from().setPlaying(false);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.UNION_VIDEO_ERROR, StringDecoder.decode(new byte[]{}, 38)));
                }
            }
        }
    }

    @Override
    public void loadAd() {
        StringBuilder logBuilder = new StringBuilder();

        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only the VIVO wrap also gets the floor price and the app id; the other sources get
            // just their posId.
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId);
            builder.setFloorPrice(adParams.getFloorPrice());
            builder.setWxAppid(adParams.getWxAppId());
            AdParams params = builder.build();
            VivoThirdRewardVideoAdWrap vivoThirdRewardVideoAdWrap = new VivoThirdRewardVideoAdWrap(context, params);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdRewardVideoAdWrap);
            // Each created source appends its id and a suffix to the log; the last character is
            // cut off when the log is reported.
            logBuilder.append(ParserField.MediaSource.VIVO).append(ByteStringDecoder.decode(new byte[]{}, 225));
        }

        // TT, GDT and KS are each skipped when their package check fails, even if a position unit
        // exists.
        if (PackageCheckUtil.ttRewardCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId);
            AdParams params = builder.build();
            TTThirdRewardVideoAdWrap ttThirdRewardVideoAdWrap = new TTThirdRewardVideoAdWrap(context, params);
            adWraps.put(ParserField.MediaSource.TT, ttThirdRewardVideoAdWrap);
            logBuilder.append(ParserField.MediaSource.TT).append(ByteStringDecoder.decode(new byte[]{}, 131));
        }

        if (PackageCheckUtil.gdtRewardCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId);
            AdParams params = builder.build();
            GDTThirdRewardVideoAdWrap gdtThirdRewardVideoAdWrap = new GDTThirdRewardVideoAdWrap(context, params);
            adWraps.put(ParserField.MediaSource.GDT, gdtThirdRewardVideoAdWrap);
            logBuilder.append(ParserField.MediaSource.GDT).append(ByteStringDecoder.decode(new byte[]{}, 117));
        }

        if (PackageCheckUtil.ksRewardCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams.Builder builder = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId);
            AdParams params = builder.build();
            KsThirdRewardVideoAdWrap ksThirdRewardVideoAdWrap = new KsThirdRewardVideoAdWrap(context, params);
            adWraps.put(ParserField.MediaSource.KS, ksThirdRewardVideoAdWrap);
            logBuilder.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 163));
        }

        // Between zero and four wraps, one per source that passed its checks.
        int requestCount = adWraps.size();
        if (requestCount > 0) {
            filterTask.setCallback(filterCallback);
            // Tells the filter task how many wraps were started before any of them begins loading.
            filterTask.setRequestCount(requestCount);
            for (int i = 0; i < requestCount; i++) {
                ThirdRewardVideoAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap == null) {
                    continue;
                }
                // Results go to the filter task rather than to the caller until a winner is
                // chosen.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);

                // The VIVO wrap is started through its own loadAd overload with fixed arguments;
                // the others use the plain loadAd.
                if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
                    ((VivoThirdRewardVideoAdWrap) adWrap).loadAd(2, 1, -1, false);
                }else {
                    adWrap.loadAd();
                }
            }

            // The filter task is queued on the worker thread with the timeout from
            // PositionHelper.getTimeout(9).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(9));
            ReportUtil.reportMoreRequest(StringDecoder.decode(new byte[]{}, 111), logBuilder.substring(0, logBuilder.length() - 1), reqId, adParams.getPositionId());
        } else {
            // With no usable source, the caller gets CONFIG_ERROR at once and no filter task runs.
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.CONFIG_ERROR, ByteStringDecoder.decode(new byte[]{}, 41)));
            }
        }
    }

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer pm) {
            // pm is the winning source id; if no wrap has that key, adWrap becomes null and only
            // the cleanup below runs.
            adWrap = adWraps.get(pm);
            if (adWrap != null) {
                // Passes on the token last set by onReport.
                adWrap.setToken(token);
                // Removing the extend callback stops the winner from sending more results to the
                // filter task.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                // Recorded here so the wrap can measure the time from ready to show.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For KS, the media listener is told the video is cached directly; other sources
                // go through notifyCahce.
                if (adWrap instanceof KsThirdRewardVideoAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }

                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
                showToast();
            }
            //销毁未被选中的新建广告对象
            Utils.destroyNewUnusedWraps(pm, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // No wrap won, so null is passed as the kept id.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // A blank token in the report does not overwrite the current one.
            if(!TextUtils.isEmpty(reportData.token)){
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(
                    StringDecoder.decode(new byte[]{}, 26),
                    reportData.result,
                    String.valueOf(reportData.winSdk),
                    reportData.acWinSdk,
                    reportData.adId,
                    reportData.token,
                    reportData.posId,
                    reportData.reqId,
                    reportData.linkErrCode,
                    false);
        }
    };

    /**
     * Shows the test toast for the winning source; a KS winner, or no winner, shows nothing.
     */
    private void showToast(){
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    /**
     * 竞胜通知，转发给当前选中的广告
     */
    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    /**
     * 竞败通知，转发给当前选中的广告
     */
    @Override
    public void sendLossNotification(int price, int winnerId) {
        if (adWrap != null) {
            adWrap.sendLossNotification(price, winnerId);
        }
    }

    /**
     * 获取广告竞胜价格
     */
    @Override
    public int getPrice() {
        if (adWrap == null) {
            // -3 is returned while no wrap has won.
            return -3;
        }
        return adWrap.getPrice();
    }

    /**
     * 获取竞胜价格层级信息
     */
    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void  destroy() {
        // Only the winner is destroyed here; the losing wraps were destroyed in the filter
        // callbacks.
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

}
