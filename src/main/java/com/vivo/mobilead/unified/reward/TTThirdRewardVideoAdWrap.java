/*
 * Adapts the TT reward video SDK to the ThirdRewardVideoAdWrap contract. The constructor prepares
 * an AdSlot builder. Both loadAd and handleBidResponse end in loadAdWithBid, which checks that the
 * SDK is initialised, reports the request and asks the SDK to load. Each outcome goes back to the
 * owner through notifyExtend as a ResponseBean and is also reported. A loaded ad is stored and
 * given the interaction listener, then played by showAd. That listener forwards show, click,
 * close, completion, error and reward events to the media and reward listeners and clears the
 * stored ad on close or video error.
 */
package com.vivo.mobilead.unified.reward;

import encrypted.strings.runtime.codec.decode.StringDecoder;
import encrypted.strings.runtime.codec.decode.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

public class TTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;

    /**
     * Holds the ad between a successful load and showAd; it is null before loading and again after
     * close or a video error, and in those states showAd does nothing.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * Kept as a field so loadAdWithBid can add the bid parameter before build is called.
     */
    private AdSlot.Builder builder;

    public TTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // The full screen size in pixels is used as the accepted image size.
        int widthPx = context.getResources().getDisplayMetrics().widthPixels;
        int heightPx = context.getResources().getDisplayMetrics().heightPixels;
        builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(widthPx, heightPx)
                .setOrientation(DensityUtils.getOrientation(context));
    }

    @Override
    public void handleBidResponse(ADItemData data, long reqSuccessTime) {
        // Bidding needs both the item and its bidding info; if either is null, the owner is told
        // there is no ad and no SDK request is made.
        if (data != null && data.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request and response reports carry the bidding flag.
                isBidding = true;
                loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception while starting the bidding load is turned into a TT_NO_AD failure
                // instead of being thrown to the caller.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                        .setError(ByteStringDecoder.decode(new byte[]{}, 97))
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setError(ByteStringDecoder.decode(new byte[]{}, 190))
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A null parameter skips withBid and leaves isBidding unchanged.
        loadAdWithBid(null);
    }

    /**
     * The parameter receives the bidding load parameter from handleBidResponse, or null for a
     * plain load.
     */
    public void loadAdWithBid(String lossNofication) {
        // If the SDK is not initialised, the method fails at once, before any request report or
        // SDK call.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder.decode(new byte[]{}, 36))
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        if (!TextUtils.isEmpty(lossNofication)) {
            builder.withBid(lossNofication);
        }
        // The request is reported before the SDK call, so a request report exists even when the
        // load later fails.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, ByteStringDecoder.decode(new byte[]{}, 204), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 2, isBidding);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            /**
             * 广告 data 拉取失败的回调
             */
            @Override
            public void onError(int code, String message) {
                // The SDK error code is converted with ttCodeConvert for the owner, while the
                // report below keeps the raw code and message.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                        .setError(message));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, ByteStringDecoder.decode(new byte[]{}, 41), token, 1, 2, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A null ad is handled like a no-fill: the owner gets a failure and the response
                // report uses TT_NO_AD.
                if (ad == null) {
                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.TT)
                            .setShowPriority(null)
                            .setSuccess(false)
                            .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                            .setError(ByteStringDecoder.decode(new byte[]{}, 189)));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                            ByteStringDecoder.decode(new byte[]{}, 214), token,
                            1, 2, 2, Error.ClientAdErrorCode.TT_NO_AD,
                            ByteStringDecoder.decode(new byte[]{}, 117),
                            ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // The listener is attached before the ad is stored, so events raised during showAd
                // reach this wrap.
                ad.setRewardAdInteractionListener(rewardAdInteractionListener);
                ttRewardVideoAd = ad;
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setShowPriority(null).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 23), token, 1, 2, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                // Only this overload, which receives the ad, triggers dealCache; the overload
                // without arguments does nothing.
                dealCache();
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Showing needs a live activity, a loaded ad and the shared playing flag to be clear; if
        // another ad is playing, the call is ignored without any callback.
        if (activity != null && !activity.isFinishing() && ttRewardVideoAd != null && !RequestLimit.from().isPlaying()) {
            // The flag is raised before playback starts, so a second showAd call on any wrap is
            // blocked.
            RequestLimit.from().setPlaying(true);
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {
        @Override
        public void onAdShow() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // Time from ready to show, for example ready at 1000 ms and shown at 4500 ms gives
            // 3500.
            long timeTaken = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 90), ParserField.MediaSource.TT + "", token, reqId, puuid, timeTaken, 1, isBidding);

            ReportUtil.reportThirdVideoStart(ByteStringDecoder.decode(new byte[]{}, 213), ParserField.MediaSource.TT + "", token, reqId, puuid, isBidding);
        }

        @Override
        public void onAdVideoBarClick() {
            ReportUtil.reportThirdAdClick(ByteStringDecoder.decode(new byte[]{}, 188), ParserField.MediaSource.TT + "", token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
            // Clearing the ad makes any later showAd a no-op, so a closed ad cannot be replayed.
            ttRewardVideoAd = null;
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError() {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(Error.ClientAdErrorCode.TT_VIDEO_ERROR, StringDecoder.decode(new byte[]{}, 176)));
            }
            ttRewardVideoAd = null;
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            // Only a verified reward is forwarded; the amount, name and error arguments are
            // ignored.
            if (rewardVerify && rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onSkippedVideo() {

        }
    };

}
