/*
 * Loads one GDT banner into the container view inherited from ThirdBannerAdWrap and passes its
 * results on. A plain load and a bid-driven load both end in loadAdWithBid, which builds the SDK
 * view, sets its refresh interval, reports the request and starts loading. The SDK answers through
 * the single listener field: receive and no-ad results go to notifyExtend and a response report.
 * Exposure, click and close are forwarded to bannerAdListener when one is set.
 */
package com.vivo.mobilead.unified.banner;

import app.strings.codec.runtime.decoder.StringDecoder;
import app.strings.codec.runtime.decoder.ByteStringDecoder;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

public class GDTThirdBannerAdWrap extends ThirdBannerAdWrap {
    /**
     * Starts as the AdParams interval and is overwritten with the interval actually used, so later
     * loads keep it.
     */
    private int refreshSeconds;
    /**
     * Replaced on each loadAdWithBid call and null until the first one, which is why destroy and
     * onADReceive check it.
     */
    private UnifiedBannerView gdtBannerView;

    public GDTThirdBannerAdWrap(Activity context, AdParams adParams) {
        super(context, adParams);
        refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        bannerView.removeAllViews();
    }

    @Override
    public void handleBidResponse(final ADItemData adItemData, final long bidTime) {
        // A missing item or missing bidding info ends the attempt with a GDT_NO_AD failure, and no
        // request is sent.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(ByteStringDecoder.decode(new byte[]{}, 41))
                    .setCode(Error.ClientAdErrorCode.GDT_NO_AD)
                    .setSuccess(false));
        } else {
            try {
                // Set before loading so the request report inside loadAdWithBid, and the later
                // show, click and response reports, carry the bidding flag.
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setError(ByteStringDecoder.decode(new byte[]{}, 136))
                        .setCode(Error.ClientAdErrorCode.GDT_NO_AD)
                        .setSuccess(false));
            }
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidPrice) {
        // A null or empty value selects the constructor without a bid argument.
        if (TextUtils.isEmpty(bidPrice)) {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener);
        } else {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener, null, bidPrice);
        }

        // A positive AdParams interval wins; zero or negative falls back to the FPSetting default,
        // e.g. 0 with a default of 30 gives 30.
        refreshSeconds = refreshSeconds > 0 ? refreshSeconds :
                FPSetting.getInstance().getBannerRefreshSeconds();
        gdtBannerView.setRefresh(refreshSeconds);

        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                StringDecoder.decode(new byte[]{}, 95),
                1, 1, 1, ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        gdtBannerView.loadAD();
    }

    private final UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {
        @Override
        public void onADExposure() {
            UnifiedVivoBannerAdListener bannerAdListener = GDTThirdBannerAdWrap.this.bannerAdListener;
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Milliseconds from adReadyTime to exposure, e.g. ready at 1000 and exposed at 1500
            // gives 500.
            long adShowCost = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(ByteStringDecoder.decode(new byte[]{}, 13), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, adShowCost, 1, isBidding);
        }

        @Override
        public void onADClosed() {
            UnifiedVivoBannerAdListener bannerAdListener = GDTThirdBannerAdWrap.this.bannerAdListener;
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // A user close also tears down the SDK view and empties the container, so showing
            // again needs a new load.
            destroy();
        }

        @Override
        public void onADClicked() {
            UnifiedVivoBannerAdListener bannerAdListener = GDTThirdBannerAdWrap.this.bannerAdListener;
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 245), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {
        }

        @Override
        public void onADCloseOverlay() {
        }


        @Override
        public void onADReceive() {
            if (gdtBannerView != null) {
                // Clearing first means that if this callback fires again for the same view, it is
                // detached before being re-added; Android's addView rejects a child that still has
                // a parent.
                bannerView.removeAllViews();
                bannerView.addView(gdtBannerView);
            }
            notifyExtend(new ResponseBean()
                    .setSuccess(true)
                    .setMediaSource(ParserField.MediaSource.GDT));
            // Success reports pass -10000 and an empty message in the code and message slots, and
            // 1 where failure reports pass 2.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    ByteStringDecoder.decode(new byte[]{}, 126),
                    token, 1, 1, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onNoAD(AdError adError) {
            String message;
            int code;
            if (adError != null) {
                message = adError.getErrorMsg();
                // The converted code, not the raw SDK code, goes to both the notification and the
                // report.
                code = com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                // Without an error object the code falls back to GDT_NO_AD with a fixed message.
                message = StringDecoder.decode(new byte[]{}, 9);
                code = Error.ClientAdErrorCode.GDT_NO_AD;
            }
            notifyExtend(new ResponseBean()
                    .setError(message)
                    .setCode(code)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                    StringDecoder.decode(new byte[]{}, 96),
                    token, 1, 1, 2, code, message, ParserField.MediaSource.GDT, isBidding);
        }
    };

}
