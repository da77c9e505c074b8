/*
 * Wraps a TTAdNative full-screen video ad so it can serve as one interstitial source. Loading goes
 * through loadAdWithBid, which reports the request, stores materialType and picks
 * loadVideoAd(String) or loadAd(String). Both build an AdSlot, get a TTAdNative from
 * TTAdManagerHolder and load a full-screen video ad. Each load result is wrapped in a ResponseBean
 * for notifyExtend and also reported through ReportUtil. A loaded ad is kept in
 * ttFullScreenVideoAd and given an interaction listener that forwards show, click, close and
 * completion events to interstitialListener and mediaListener.
 */
package com.vivo.mobilead.unified.interstitial;

import strings.codec.runtime.text.decoder.StringDecoder;
import strings.codec.runtime.text.decoder.ByteStringDecoder;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

public class TTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * Stored by loadAdWithBid and sent with each response report. The value 2 selects the video
     * path.
     */
    private int materialType;

    /**
     * Created fresh on each loadVideoAd call and kept here; loadAd(String) uses a local TTAdNative
     * instead.
     */
    private TTAdNative vExpandAdHelper;

    /**
     * Null until a load succeeds in either path, so showAd and showVideoAd do nothing before then.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;

    public TTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * The bid string comes from the integration bidding info's load param. If itemData or its
     * bidding info is null, or starting the load throws, a TT_NO_AD failure goes to notifyExtend
     * instead.
     */
    @Override
    public void handleBidResponse(int materialType, ADItemData itemData, long timestamp) {
        if (itemData != null && itemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request report and the later response and show reports
                // carry the bidding flag.
                isBidding = true;
                loadAdWithBid(materialType, itemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                ResponseBean response = new ResponseBean().
                        setMediaSource(ParserField.MediaSource.TT).setError(ByteStringDecoder.decode(new byte[]{}, 134)).
                        setCode(Error.ClientAdErrorCode.TT_NO_AD).setSuccess(false);
                notifyExtend(response);
                return;
            }

        } else  {
            ResponseBean response = new ResponseBean().
                    setMediaSource(ParserField.MediaSource.TT).setError(StringDecoder.decode(new byte[]{}, 144)).
                    setCode(Error.ClientAdErrorCode.TT_NO_AD).setSuccess(false);
            notifyExtend(response);
        }

    }

    /**
     * Listener fields are nulled after super.destroy, so interaction callbacks that arrive later
     * find null listeners and forward nothing. A later loadVideoAd or loadAd(String) sees a null
     * activity and fails through notifyExtend.
     */
    @Override
    public void destroy() {
        super.destroy();
        this.interstitialListener = null;
        mediaListener = null;
        activity = null;
        context = null;
    }

    /**
     * Non-bidding entry point: a null bid string reaches AdSlot.Builder.withBid.
     */
    @Override
    public void loadAd(int materialType) {
        loadAdWithBid(materialType,null);
    }

    /**
     * Reports the request before loading, and materialType is stored before dispatch so the
     * response callbacks report the right type. For example, (2, "b") goes to loadVideoAd("b"),
     * while 1 or any other value goes to loadAd("b").
     */
    public void loadAdWithBid(int materialType,String biddingInfo) {
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, ByteStringDecoder.decode(new byte[]{}, 159), 1, 1, 1,
                ParserField.MediaSource.TT.intValue(), materialType, isBidding);
        this.materialType = materialType;
        if (materialType == 2) {
            loadVideoAd(biddingInfo);
        } else {
            loadAd(biddingInfo);
        }
    }

    /**
     * Forwards with a null bid string, like loadAd().
     */
    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    /**
     * Uses the activity held by this wrap and skips showing when that activity is finishing.
     */
    @Override
    public void showAd() {
        if (ttFullScreenVideoAd != null && !activity.isFinishing()) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    /**
     * Shows on the caller's activity and does not check whether it is finishing.
     */
    @Override
    public void showVideoAd(Activity activity) {
        if (activity != null && ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    /**
     * Requires an initialised TT SDK and a live activity. Otherwise it sends a TT_NO_AD failure
     * and makes no request.
     */
    public void loadVideoAd(String biddingInfo) {
        String codeId = adParams.getPositionId();
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            ResponseBean response = new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 220)).
                    setCode(Error.ClientAdErrorCode.TT_NO_AD).setSuccess(false).setMediaSource(ParserField.MediaSource.TT);
            notifyExtend(response);
            return;
        }

        vExpandAdHelper = TTAdManagerHolder.get().createAdNative(this.activity);

        // An orientation value of 2 maps to HORIZONTAL; every other value maps to VERTICAL.
        int orientation = DensityUtils.getOrientation(activity);
        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setOrientation(orientation == 2 ? TTAdConstant.HORIZONTAL : TTAdConstant.VERTICAL)
                .withBid(biddingInfo)
                .build();
        vExpandAdHelper.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The response uses the code converted by ttCodeConvert, while the report gets the
                // raw SDK code with result status 2.
                ResponseBean response = new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(message).
                        setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setSuccess(false);
                notifyExtend(response);

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                        reqId, StringDecoder.decode(new byte[]{}, 85), token, 1,
                        materialType, 2, code,
                        message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {
                // Must be assigned before setFullScreenVideoAdInteractionListener, which returns
                // early while this field is null.
                ttFullScreenVideoAd = videoAd;

                setFullScreenVideoAdInteractionListener();

                ResponseBean response = new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true);
                notifyExtend(response);
                // Success is reported with result status 1, code -10000 and an empty message.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                        reqId, StringDecoder.decode(new byte[]{}, 205), token, 1,
                        materialType, 1, -10000,
                        "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd videoAd) {
                // Only the variant that receives the ad triggers dealCache; the no-argument
                // variant does nothing.
                dealCache();
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Same precondition as loadVideoAd, but a failure here carries TT_NO_INIT. The slot asks for
     * one ad with a 260-wide express view (height 0) and 750x750 images, and sets no orientation.
     * It still calls loadFullScreenVideoAd, so this path also yields a TTFullScreenVideoAd.
     */
    public void loadAd(String biddingInfo) {
        String codeId = adParams.getPositionId();
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            ResponseBean response = new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 228)).setCode(Error.ClientAdErrorCode.TT_NO_INIT)
                    .setSuccess(false).setMediaSource(ParserField.MediaSource.TT);
            notifyExtend(response);

            return;
        }

        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(260, 0) //期望模板广告view的size
                .setImageAcceptedSize(750, 750)
                .withBid(biddingInfo)
                .build();
        // The TTAdNative is created inline and not stored in vExpandAdHelper.
        TTAdManagerHolder.get().createAdNative(this.activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error path mirrors loadVideoAd: converted code in the response, raw code in
                // the report.
                ResponseBean response = new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(message).
                        setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code)).setSuccess(false);
                notifyExtend(response);
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder.decode(new byte[]{}, 192), token, 1,
                        materialType, 2, code,
                        message, ParserField.MediaSource.TT, isBidding);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd videoAd) {
                // Assigned before the listener is attached, for the same reason as in loadVideoAd.
                ttFullScreenVideoAd = videoAd;

                setFullScreenVideoAdInteractionListener();

                ResponseBean response = new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true);
                notifyExtend(response);
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        ByteStringDecoder.decode(new byte[]{}, 195), token, 1,
                        materialType, 1, -10000,
                        "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd videoAd) {
                // Cache completion is handled the same way as on the video path.
                dealCache();
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * Does nothing if no ad has loaded. It runs from both load-success callbacks.
     */
    private void setFullScreenVideoAdInteractionListener() {
        if (ttFullScreenVideoAd == null) {
            return;
        }
        // 设置广告互动监听回调
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                if (interstitialListener != null) {
                    interstitialListener.onAdShow();
                }

                // The time from adReadyTime to display, in milliseconds. The union wrapper sets
                // adReadyTime when it picks this wrap.
                long duration = System.currentTimeMillis() - adReadyTime;

                // Reports the show first, then the video start, with the same token, request id
                // and puuid.
                ReportUtil.reportThirdAdShow(ByteStringDecoder.decode(new byte[]{}, 193), String.valueOf(ParserField.MediaSource.TT),
                        token, reqId, puuid, duration, 1,
                        isBidding);

                ReportUtil.reportThirdVideoStart(ByteStringDecoder.decode(new byte[]{}, 137),
                        String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, isBidding);
            }

            @Override
            public void onAdVideoBarClick() {
                // Clicks on the video bar are forwarded as the interstitial's onAdClick.
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }

                ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 26), String.valueOf(ParserField.MediaSource.TT),
                        token, reqId, puuid, 1, false,
                        isBidding);
            }

            @Override
            public void onAdClose() {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // Completion goes to mediaListener, not to interstitialListener.
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }

            // Skipping has no effect.
            @Override
            public void onSkippedVideo() {

            }
        });
    }
}
