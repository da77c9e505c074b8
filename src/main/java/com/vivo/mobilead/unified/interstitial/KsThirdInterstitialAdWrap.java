/*
 * Loads and shows a Kuaishou full-screen video ad as one source of the aggregated interstitial.
 * Plain loads and bid responses both go through loadAdWithBid. It reports the request, builds a
 * KsScene from the numeric position ID and an optional bid load parameter, and reports the outcome
 * through notifyExtend and ReportUtil. On success, the first returned ad is kept and wired to one
 * shared interaction listener. That listener turns clicks, dismissal, play start, play end and
 * play errors into calls on interstitialListener and mediaListener.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * Description: <聚合插屏中的快手广告源：全屏视频，加载结果告知过滤任务，展示、点击、播放与关闭告知媒体><br>
 */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * Null until a load succeeds. showVideoAd silently does nothing while it is null or no longer
     * enabled.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;
    /**
     * Stored so the asynchronous load callbacks report the same material type that the request
     * report used.
     */
    private int materialType;

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData itemData, long timestamp) {
        // getBidLoadParam sets isBidding only when bid info exists; otherwise it reports the
        // failure to the filter callback itself.
        String loadParam = getBidLoadParam(itemData, ParserField.MediaSource.KS, 402115);
        if (isBidding) {
            loadAdWithBid(materialType, loadParam);
        }
    }

    @Override
    public void loadAd(int materialType) {
        // The null load parameter is handed to setBidResponseV2, so the request carries no bid
        // data.
        loadAdWithBid(materialType, null);
    }

    public void loadAdWithBid(int materialType, String loadParam) {
        this.materialType = materialType;
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.KS.intValue(), materialType, isBidding);
        // The position ID must parse as a long. For example, "abc" fails here and is reported with
        // code 402115 and the parse message, and the SDK is never called.
        long posId;
        try {
            posId = Long.parseLong(adParams.getPositionId());
        } catch (NumberFormatException e) {
            onLoadError(402115, e.getMessage());
            return;
        }
        KsScene scene = new KsScene.Builder(posId).setBidResponseV2(loadParam).build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                onLoadError(code, msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // A null or empty list, or a null first element, counts as a failure with code
                // 402115 and "no ad". Only the first ad is ever used.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    onLoadError(402115, "no ad");
                    return;
                }
                fullScreenVideoAd = list.get(0);
                // The listener is attached before success is announced, so a show triggered by
                // that announcement already reports back here.
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                // Status 1 with code -10000 and an empty message is the success report;
                // onLoadError uses status 2 with the real code.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1,
                        KsThirdInterstitialAdWrap.this.materialType, 1, -10000, "",
                        ParserField.MediaSource.KS, isBidding);
            }
        });
    }

    /**
     * Shared by parse failures, SDK errors and empty results. It tells the filter callback the
     * load failed, then reports status 2 with the same code and message.
     */
    private void onLoadError(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                .setCode(code).setError(msg));
        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1,
                materialType, 2, code, msg, ParserField.MediaSource.KS, isBidding);
    }

    @Override
    public void showAd() {
        showVideoAd(activity);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Showing is skipped without notice when nothing is loaded, the ad is no longer enabled,
        // or the activity is null or finishing.
        if (fullScreenVideoAd == null || !fullScreenVideoAd.isAdEnable() || activity == null
                || activity.isFinishing()) {
            return;
        }
        // Landscape is chosen only when DensityUtils.getOrientation returns 2 for this activity.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(DensityUtils.getOrientation(activity) == 2).build();
        fullScreenVideoAd.showFullScreenVideoAd(activity, config);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing both listeners after super.destroy stops late SDK callbacks from reaching the
        // media; every callback below null-checks them.
        interstitialListener = null;
        mediaListener = null;
    }

    private final KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener =
            new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (interstitialListener != null) {
                        interstitialListener.onAdClick();
                    }
                    ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.KS),
                            token, reqId, puuid, 1, false, isBidding);
                }

                @Override
                public void onPageDismiss() {
                    if (interstitialListener != null) {
                        interstitialListener.onAdClose();
                    }
                }

                // The SDK's extra value travels as the error message text.
                @Override
                public void onVideoPlayError(int code, int extra) {
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(code, String.valueOf(extra)));
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (mediaListener != null) {
                        mediaListener.onVideoCompletion();
                    }
                }

                // The show is counted when playback starts, not when the page opens. The reported
                // delay is the time since adReadyTime.
                @Override
                public void onVideoPlayStart() {
                    if (interstitialListener != null) {
                        interstitialListener.onAdShow();
                    }
                    if (mediaListener != null) {
                        mediaListener.onVideoStart();
                    }
                    ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.KS),
                            token, reqId, puuid, System.currentTimeMillis() - adReadyTime, 1, isBidding);
                }

                // Skipping the video is ignored.
                @Override
                public void onSkippedVideo() {
                }
            };
}
