/*
 * Adapts the third-party RewardVideoAD SDK to the reward video wrapper. loadAd, or
 * handleBidResponse with a bid load parameter, builds a RewardVideoAD object, reports the request
 * and starts loading. An anonymous RewardVideoADListener turns SDK events into ResponseBeans for
 * notifyExtend, covering load success and failure. It also forwards events to
 * rewardVideoAdListener and mediaListener and to ReportUtil. isBidding, set in handleBidResponse,
 * is passed to every report. showAd only acts on a loaded, unshown and unexpired ad while no other
 * reward video is flagged as playing.
 */
package com.vivo.mobilead.unified.reward;

import strings.codec.runtime.text.decode.StringDecoder;
import strings.codec.runtime.text.decode.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Map;

public class GDTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    private static final String TAG = null;

    /**
     * Replaced on every loadAdWithBid call. showAd does nothing while this is null.
     */
    private RewardVideoAD rewardVideoAD;

    public GDTThirdRewardVideoAdWrap(Context ctx, AdParams adParams) {
        super(ctx, adParams);
    }

    @Override
    public void loadAd() {

        // A null load parameter selects the SDK constructor that takes no bid parameter.
        loadAdWithBid(null);

    }

    @Override
    public void handleBidResponse(ADItemData data, long startRequestTime) {
        // Without bidding data, a no-ad failure goes to notifyExtend and no SDK request is made.
        if (data == null || data.getIntegrationBiddingInfo() == null) {
            ResponseBean responseBean = new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(Error.ClientAdErrorCode.GDT_NO_AD)
                    .setError(StringDecoder.decode(new byte[]{}, 162))
                    .setSuccess(false);
            notifyExtend(responseBean);
            return;
        }
        try {
            // isBidding is set before loading so the request report carries it. Any exception from
            // reading the load parameter or from the SDK becomes the same no-ad failure, and
            // isBidding stays true.
            isBidding = true;
            loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            ResponseBean responseBean = new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(Error.ClientAdErrorCode.GDT_NO_AD)
                    .setError(ByteStringDecoder.decode(new byte[]{}, 200))
                    .setSuccess(false);
            notifyExtend(responseBean);
        }
    }

    public void loadAdWithBid(String loadParam) {
        // TextUtils.isEmpty treats null and "" the same, so both take the non-bidding constructor.
        if (TextUtils.isEmpty(loadParam)) {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true);
        } else {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true, loadParam);
        }
        // The request is reported before loadAD, so it precedes any response report from the
        // listener.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                StringDecoder.decode(new byte[]{}, 16), 1, 1,
                1, ParserField.MediaSource.GDT.intValue(), 2, isBidding);
        rewardVideoAD.loadAD();
    }

    /**
     * 展示广告
     *
     * @param activity
     */
    @Override
    public void showAd(Activity activity) {
        // hasShown stops the same loaded ad from being shown twice.
        if (rewardVideoAD == null || rewardVideoAD.hasShown()) {
            return;
        }
        if (RequestLimit.from().isPlaying()) {//已展示
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The expiry is compared on the elapsedRealtime clock with a 1000 ms margin. With an
        // expiry of 50000, now=48500 shows the ad, but now=49500 is treated as expired. The
        // playing flag is set only when the ad is actually shown.
        if (now < (rewardVideoAD.getExpireTimestamp() - 1000)) {
            RequestLimit.from().setPlaying(true);
            rewardVideoAD.showAD(activity);
        } else {
            //广告失效
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.GDT_AD_EXPIRE, ByteStringDecoder.decode(new byte[]{}, 140)));
            }
        }
    }

    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            // Load success passes a null show priority. Its response report sends -10000 and an
            // empty message where the failure report sends the SDK's code and message.
            ResponseBean responseBean = new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setShowPriority(null)
                    .setSuccess(true);
            notifyExtend(responseBean);
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 106),
                    token, 1, 2, 1, -10000, "",
                    ParserField.MediaSource.GDT, isBidding);

        }

        @Override
        public void onVideoCached() {
            dealCache();
        }

        @Override
        public void onADShow() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            // This is the number of milliseconds from adReadyTime to the SDK's show callback.
            long show_cost = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 63), String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, show_cost, 1, isBidding);

        }

        @Override
        public void onADExpose() {
            if (mediaListener != null) {
                // The SDK's exposure event is what maps to the media start callback.
                mediaListener.onVideoStart();
            }
            ReportUtil.reportThirdVideoStart(ByteStringDecoder.decode(new byte[]{}, 16), String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, isBidding);

        }

        @Override
        public void onReward(Map<String, Object> map) {
            // The reward map is ignored, and the event only triggers onRewardVerify.
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onADClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }

            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 20), String.valueOf(ParserField.MediaSource.GDT),
                    token, reqId, puuid, 1, false, isBidding);

        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }


        }

        @Override
        public void onADClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }

        }

        @Override
        public void onError(AdError adError) {
            // A null error is replaced with a default AdError so the code and message reads below
            // do not fail.
            if (adError == null) {
                adError = new AdError();
            }
            // Codes 5002 and 5003 go only to mediaListener as a video error. They send nothing to
            // notifyExtend and make no response report.
            if (adError.getErrorCode() == 5002 || adError.getErrorCode() == 5003) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()),
                            adError.getErrorMsg()));
                }
                return;
            }
            // All other codes are reported as a load failure, with the SDK code converted by
            // gdtCodeConvert.
            ResponseBean responseBean = new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setShowPriority(null)
                    .setSuccess(false)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()))
                    .setError(adError.getErrorMsg());
            notifyExtend(responseBean);
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 196),
                    token, 1, 2, 2,
                    adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }
    };
}
