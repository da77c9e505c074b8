/*
 * Requests one express banner from the TT SDK, renders it and places the rendered view in the
 * inherited container. loadAd and handleBidResponse both lead to loadAdWithBid, which checks that
 * the SDK is initialized, sizes an AdSlot from the screen, reports the request and loads
 * asynchronously. The load callback keeps the first ad, applies the refresh interval and the two
 * listener fields, then calls render. Load errors, an empty result and render success or failure
 * each reach notifyExtend and a response report. Show, click and a dislike selection are forwarded
 * to bannerAdListener when set, and a dislike selection also destroys the ad.
 */
package com.vivo.mobilead.unified.banner;

import app.strings.codec.runtime.decoder.StringDecoder;
import app.strings.codec.runtime.decoder.ByteStringDecoder;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

public class TTThirdBannerAdWrap extends ThirdBannerAdWrap {
    /**
     * Set only when a load returns at least one ad, and null until then, which is why destroy
     * checks it.
     */
    private TTNativeExpressAd bannerAd;
    /**
     * Starts as the AdParams interval and is overwritten with the interval actually applied in
     * onNativeExpressAdLoad.
     */
    private int refreshSeconds;

    public TTThirdBannerAdWrap(Activity context, AdParams adParams) {
        super(context, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(final ADItemData adItemData, final long bidTime) {
        // A missing item or missing bidding info fails with TT_NO_AD before any request is made.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder.decode(new byte[]{}, 172))
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setSuccess(false));
        } else {
            try {
                // Set first so every report from this load, including the request report, carries
                // the bidding flag.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(StringDecoder.decode(new byte[]{}, 94))
                        .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                        .setSuccess(false));
            }
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidPrice) {
        // Without an initialized SDK the load fails at once with TT_NO_AD, and no request report
        // is sent.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder.decode(new byte[]{}, 157))
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        float deviceWidth = DeviceInfo.getDeviceWidth();
        float deviceHeight = DeviceInfo.getDeviceHeight();
        // One seventeen-hundred-and-eighth... rather 17/108 of the shorter screen side, e.g. a
        // 1080 by 2340 screen gives round(1080 * 17 / 108) = 170.
        int maxHeightDp = Math.round(Math.min(deviceWidth, deviceHeight) * 17.0f / 108.0f);
        // Both accepted sizes are divided by the density: with the 1080 side, 170 and a density of
        // 3, this requests 360 by 57 (170 / 3 = 56.67, rounded).
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Math.round(Math.min(deviceWidth, deviceHeight) / DeviceInfo.getDeviceDensity()),
                        Math.round(maxHeightDp / DeviceInfo.getDeviceDensity()))
                .setImageAcceptedSize(640, 100)
                .withBid(bidPrice)
                .build();

        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                ByteStringDecoder.decode(new byte[]{}, 75),
                1, 1, 1, ParserField.MediaSource.TT.intValue(), 1, isBidding);
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load errors pass the SDK's own code and message unconverted.
                notifyExtend(new ResponseBean()
                        .setError(message)
                        .setCode(code)
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        ByteStringDecoder.decode(new byte[]{}, 61),
                        token, 1, 1, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list counts as no ad and is reported with TT_NO_AD.
                if (ads == null || ads.size() == 0) {
                    notifyExtend(new ResponseBean()
                            .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                            .setError(StringDecoder.decode(new byte[]{}, 201))
                            .setSuccess(false)
                            .setMediaSource(ParserField.MediaSource.TT));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                            ByteStringDecoder.decode(new byte[]{}, 11),
                            token, 1, 1, 2, Error.ClientAdErrorCode.TT_NO_AD,
                            ByteStringDecoder.decode(new byte[]{}, 30),
                            ParserField.MediaSource.TT, isBidding);
                    return;
                }
                // Only the first ad is used, matching the ad count of one set on the slot.
                bannerAd = ads.get(0);
                // A positive AdParams interval wins; otherwise the FPSetting default is used, and
                // the result is kept in the field.
                refreshSeconds = refreshSeconds > 0 ? refreshSeconds :
                        FPSetting.getInstance().getBannerRefreshSeconds();
                // The interval is held in seconds but set in milliseconds, e.g. 30 becomes 30000.
                bannerAd.setSlideIntervalTime(refreshSeconds * 1000);
                bannerAd.setDislikeCallback(activity, dislikeInteractionCallback);
                bannerAd.setExpressInteractionListener(expressAdInteractionListener);
                // Rendering reports back through expressAdInteractionListener, where the view is
                // either added or the failure notified.
                bannerAd.render();
            }

        });
    }

    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            UnifiedVivoBannerAdListener bannerAdListener = TTThirdBannerAdWrap.this.bannerAdListener;
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 147), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            UnifiedVivoBannerAdListener bannerAdListener = TTThirdBannerAdWrap.this.bannerAdListener;
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Milliseconds from adReadyTime to the show callback, e.g. 1000 to 1800 gives 800.
            long adShowCost = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(ByteStringDecoder.decode(new byte[]{}, 133), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, adShowCost, 1, isBidding);

        }

        @Override
        public void onRenderFail(final View view, final String errMsg, final int errBaseCode) {
            // The notification carries the code mapped by ttCodeConvert, while the report below
            // passes the raw errBaseCode.
            notifyExtend(new ResponseBean()
                    .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(errBaseCode))
                    .setError(errMsg)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));

            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    ByteStringDecoder.decode(new byte[]{}, 87),
                    token, 1, 1, 2, errBaseCode, errMsg, ParserField.MediaSource.TT, isBidding);
        }

        @Override
        public void onRenderSuccess(final View view, float width, float height) {
            if (view != null) {
                // Clearing first keeps a single ad view in the container across renders.
                bannerView.removeAllViews();
                bannerView.addView(view);
                notifyExtend(new ResponseBean()
                        .setSuccess(true)
                        .setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        ByteStringDecoder.decode(new byte[]{}, 116),
                        token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            } else {
                // A render reported as successful but without a view is still treated as a
                // TT_NO_AD failure.
                notifyExtend(new ResponseBean()
                        .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                        .setError(ByteStringDecoder.decode(new byte[]{}, 28))
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.TT));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        ByteStringDecoder.decode(new byte[]{}, 43),
                        token, 1, 1, 2, Error.ClientAdErrorCode.TT_NO_AD,
                        StringDecoder.decode(new byte[]{}, 6),
                        ParserField.MediaSource.TT, isBidding);
            }
        }

    };
    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback =
            new TTAdDislike.DislikeInteractionCallback() {

                @Override
                public void onShow() {
                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    UnifiedVivoBannerAdListener bannerAdListener = TTThirdBannerAdWrap.this.bannerAdListener;
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdClose();
                    }
                    // Choosing a dislike reason closes the banner and releases both the ad and the
                    // container content.
                    destroy();
                }

                @Override
                public void onCancel() {
                }
            };

}
