/*
 * Loads one splash ad through the openadsdk SDK, reports each load outcome as a ResponseBean
 * through notifyExtend, and forwards display events to the splash listener. Both loadAd and
 * handleBidResponse end in loadAdWithBid, which checks SDK init, reports the request, builds an
 * AdSlot and hands mSplashListener to loadSplashAd. On a loaded ad, mSplashListener attaches
 * adInteractionListener and puts the SDK's view into splashView. Every request, response, click
 * and show report carries isBidding, which handleBidResponse sets before loading.
 */
package com.vivo.mobilead.unified.splash;

import encoded.strings.text.codec.util.StringDecoder;
import encoded.strings.text.codec.util.ByteStringDecoder;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

public class TTThirdSplashAdWrap extends ThirdSplashAdWrap {

    public TTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long startTime) {
        // The bid path runs only when the item has integration bidding info; otherwise a TT_NO_AD
        // failure goes out and nothing is requested.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so that the request report in loadAdWithBid and every later
                // response, click and show report are flagged as bid traffic.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                        .setError(StringDecoder.decode(new byte[]{}, 70))
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setError(StringDecoder.decode(new byte[]{}, 227))
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A plain load passes null, so the AdSlot is built with a null bid string.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParams) {
        // Without an initialized SDK the failure is sent synchronously inside loadAd and the
        // method returns before any request report, so a caller may get its result before loadAd
        // returns.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                    .setError(ByteStringDecoder.decode(new byte[]{}, 182))
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        // A failure while reporting the request is swallowed so that the ad load still proceeds.
        try {
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 80), 1, 1,
                    1, ParserField.MediaSource.TT.intValue(), 1,
                    FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 168), 1), isBidding);
        } catch (Exception e) {
        }
        int splashOrientation;
        // Only 1 maps to portrait (1); any other value, such as 0 or 2, is sent to the SDK as
        // landscape (2).
        if (adParams.getSplashOrientation() == 1) {//竖屏
            splashOrientation = 1;
        } else {
            //横屏
            splashOrientation = 2;
        }

        // The requested image size is the full device width by height, and deep links are allowed.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                .setOrientation(splashOrientation)
                .withBid(loadParams)
                .build();

        TTAdNative adNative;
        // A new native loader is created for every load call, bound to the wrapped activity.
        adNative = TTAdManagerHolder.get().createAdNative(activity);

        // The result arrives later through exactly one of the three callbacks of mSplashListener.
        adNative.loadSplashAd(adSlot, mSplashListener);

    }

    /**
     * Each outcome sends one ResponseBean to the extend callback and one response report; failures
     * report result 2 and a loaded ad reports result 1.
     */
    private TTAdNative.SplashAdListener mSplashListener =
            new TTAdNative.SplashAdListener() {

                @Override
                public void onError(int code, String message) {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                            .setError(message)
                            .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(code))
                            .setSuccess(false));

                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 240), token, 1, 1, 2, code, message, ParserField.MediaSource.TT, isBidding);
                }

                @Override
                public void onTimeout() {
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                            .setCode(Error.ClientAdErrorCode.TT_TIMEOUT)
                            .setError(StringDecoder.decode(new byte[]{}, 219))
                            .setSuccess(false));

                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 149), token, 1, 1, 2, Error.ClientAdErrorCode.TT_TIMEOUT,
                            ByteStringDecoder.decode(new byte[]{}, 21), ParserField.MediaSource.TT, isBidding);
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                    // A null ad delivered as a load is treated as no ad, and the method returns
                    // before touching listeners or views.
                    if (ttSplashAd == null) {
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                                .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                                .setError(ByteStringDecoder.decode(new byte[]{}, 250))
                                .setSuccess(false));
                        ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 29), token, 1, 1, 2, Error.ClientAdErrorCode.TT_NO_AD,
                                StringDecoder.decode(new byte[]{}, 4), ParserField.MediaSource.TT, isBidding);
                        return;
                    }
                    // Attaching the interaction listener is what lets clicks, shows, skips and
                    // time-over reach splashAdListener.
                    ttSplashAd.setSplashInteractionListener(adInteractionListener);
                    // The SDK view goes into the container made by the base constructor; success
                    // is still reported even when that container is null.
                    if (splashView != null) {
                        splashView.addView(ttSplashAd.getSplashView());
                    }
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, ByteStringDecoder.decode(new byte[]{}, 175), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);


                }
            };


    private TTSplashAd.AdInteractionListener adInteractionListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            // splashAdListener is null until this wrap is picked as the winner, so events before
            // that are only reported, not forwarded.
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(ByteStringDecoder.decode(new byte[]{}, 240), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);

        }

        @Override
        public void onAdShow(View view, int type) {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }

            // Time since notifyAdReady stamped showTime; for example ready at 1000 ms and shown at
            // 1350 ms gives 350 ms.
            long showDuration = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 10), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, showDuration, 1, isBidding);
        }

        @Override
        public void onAdSkip() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }

        }

        @Override
        public void onAdTimeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }


        }
    };
}
