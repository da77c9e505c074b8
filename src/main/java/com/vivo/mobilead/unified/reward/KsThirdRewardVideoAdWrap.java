/*
 * Reward video from the KS SDK inside aggregation. handleBidResponse (with a bid payload) and
 * loadAd (without one) both go through loadAdWithBid. That method checks SDK init, builds a
 * KsScene from the numeric position ID, reports the request and asks the SDK to load. Every
 * outcome reaches the aggregation task as a ResponseBean via notifyExtend. On success the first ad
 * is kept and wired to interactionListener, which turns playback events into media callbacks and
 * third-party reports. showAd plays the ad only while no other reward video is marked playing.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * Description: <快手激励视频：经快手SDK加载与展示，视频播完发奖><br>
 */
public class KsThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private KsRewardVideoAd ksRewardVideoAd;

    public KsThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData data, long time) {
        // Missing data or bidding info ends the load as a failure, and isBidding stays false.
        if (data == null || data.getIntegrationBiddingInfo() == null) {
            notifyFailed(Error.ClientAdErrorCode.KS_NO_AD, "no KS bidding info");
            return;
        }
        // The flag is set before loading so that the request and response reports mark this load
        // as bidding.
        isBidding = true;
        loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // Setup failures go through the same notifyExtend path as SDK errors, so the aggregation
        // task always receives exactly one result for this load.
        if (!KSAdManagerHolder.isInit()) {
            notifyFailed(Error.ClientAdErrorCode.KS_NO_AD, "KS SDK not initialized");
            return;
        }
        KsScene scene;
        try {
            // The position ID must parse as a long. Both "abc" and null make Long.parseLong throw
            // NumberFormatException, which is reported as a failure.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adParams.getPositionId()));
            // A null or empty loadParam makes this a plain request with no bid response attached.
            if (!TextUtils.isEmpty(loadParam)) {
                builder.setBidResponseV2(loadParam);
            }
            scene = builder.build();
        } catch (NumberFormatException e) {
            notifyFailed(Error.ClientAdErrorCode.KS_NO_AD, "bad KS position id");
            return;
        }
        // The request report is sent only after the scene is built, so the early failures above
        // produce no request report.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(), 1, 1, 1,
                ParserField.MediaSource.KS.intValue(), 2, isBidding);
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The aggregation task receives the converted code, while the response report
                // keeps the SDK's raw code and message.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setError(msg));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 2,
                        code, msg, ParserField.MediaSource.KS, isBidding);
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // An empty or null first result is a failure. Unlike onError, this path sends no
                // response report.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    notifyFailed(Error.ClientAdErrorCode.KS_NO_AD, "no KS reward video ad");
                    return;
                }
                ksRewardVideoAd = list.get(0);
                // The listener is attached before success is announced, so events from any later
                // show reach interactionListener.
                ksRewardVideoAd.setRewardAdInteractionListener(interactionListener);
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(), token, 1, 2, 1,
                        -10000, "", ParserField.MediaSource.KS, isBidding);
            }
        });
    }

    private void notifyFailed(int code, String msg) {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                .setCode(code).setError(msg));
    }

    @Override
    public void showAd(Activity activity) {
        // Showing needs a live activity, a loaded ad and no reward video already playing;
        // otherwise the call silently does nothing. The shared flag is set before playback, so a
        // second call is refused until something clears the flag.
        if (activity != null && !activity.isFinishing() && ksRewardVideoAd != null
                && !RequestLimit.from().isPlaying()) {
            RequestLimit.from().setPlaying(true);
            ksRewardVideoAd.showRewardVideoAd(activity, new KsAdVideoPlayConfig.Builder().build());
        }
    }

    private final KsRewardVideoAd.RewardAdInteractionListener interactionListener =
            new KsRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), ParserField.MediaSource.KS + "", token, reqId, puuid,
                    1, false, isBidding);
        }

        @Override
        public void onPageDismiss() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
            // Dropping the reference makes later showAd calls do nothing until a new load
            // succeeds.
            ksRewardVideoAd = null;
        }

        @Override
        public void onVideoPlayError(int code, int extra) {
            if (mediaListener != null) {
                // Only the SDK code goes into the message; extra is not used.
                mediaListener.onVideoError(new VivoAdError(Error.ClientAdErrorCode.KS_NO_AD, "KS video error " + code));
            }
        }

        @Override
        public void onVideoPlayEnd() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPlayStart() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The show report carries the time from adReadyTime to video start. For example, ready
            // at t and started at t + 1500 gives 1500.
            ReportUtil.reportThirdAdShow(getReportAdType(), ParserField.MediaSource.KS + "", token, reqId, puuid,
                    System.currentTimeMillis() - adReadyTime, 1, isBidding);
        }

        @Override
        public void onRewardVerify() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }
    };
}
