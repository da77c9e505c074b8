/*
 * Adapts the third-party UnifiedInterstitialAD to the aggregated interstitial flow. A load, either
 * direct or from a bid response, builds a fresh ad object bound to the shared adListener, reports
 * the request and starts an image or full-screen load chosen by materialType, which is kept for
 * showAd. adListener turns receive and no-ad results into ResponseBean notices through
 * notifyExtend, along with response reports. It also forwards exposure, click and close to
 * interstitialListener while reporting show and click.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/**
 * Description: <聚合插屏中的广点通广告源：图片插屏与全屏视频插屏，加载结果告知过滤任务，展示、点击与关闭告知媒体><br>
 */
public class GDTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    private UnifiedInterstitialAD interstitialAD;
    private int materialType;

    public GDTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData itemData, long timestamp) {
        // The load parameter is computed from the bid item, and the ad is loaded with it only when
        // isBidding is set.
        String loadParam = getBidLoadParam(itemData, ParserField.MediaSource.GDT, Error.ClientAdErrorCode.GDT_NO_AD);
        if (isBidding) {
            loadAdWithBid(materialType, loadParam);
        }
    }

    @Override
    public void loadAd(int materialType) {
        loadAdWithBid(materialType, null);
    }

    public void loadAdWithBid(int materialType, String loadParam) {
        this.materialType = materialType;
        // A null or empty parameter builds the ad without one, which is the path a direct loadAd
        // takes.
        if (TextUtils.isEmpty(loadParam)) {
            interstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), adListener);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), adListener, loadParam);
        }
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.GDT.intValue(), materialType, isBidding);
        // materialType 2 selects a full-screen video load; every other value loads the image
        // interstitial.
        if (materialType == 2) {
            interstitialAD.loadFullScreenAD();
        } else {
            interstitialAD.loadAD();
        }
    }

    @Override
    public void showAd() {
        // Does nothing if no ad was built or the activity is null or finishing; otherwise the show
        // call matches the load type stored earlier.
        if (interstitialAD == null || activity == null || activity.isFinishing()) {
            return;
        }
        if (materialType == 2) {
            interstitialAD.showFullScreenAD(activity);
        } else {
            interstitialAD.show();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Always shows full screen on the given activity, whatever materialType was loaded.
        if (interstitialAD != null && activity != null) {
            interstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // These are cleared after the base destroy, so later SDK callbacks skip media
        // notifications; their reports still run.
        interstitialListener = null;
        mediaListener = null;
    }

    private final UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1,
                    materialType, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onVideoCached() {
            dealCache();
        }

        @Override
        public void onNoAD(AdError adError) {
            // The SDK error code is converted to this library's code for the notice, while the
            // report keeps the raw code and message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(false)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()))
                    .setError(adError.getErrorMsg()));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1,
                    materialType, 2, adError.getErrorCode(), adError.getErrorMsg(),
                    ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADOpened() {
        }

        @Override
        public void onADExposure() {
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            // The report includes the milliseconds elapsed since adReadyTime.
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, System.currentTimeMillis() - adReadyTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADClosed() {
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
        }
    };
}
