/*
 * Wraps one native express ad from the TTAdNative SDK behind the ThirdNativeExpressAdWrap
 * contract. Both loadAd and handleBidResponse end in loadAdWithBid, which builds an AdSlot and
 * asks the SDK for a single ad. The first returned ad gets the shared interaction listener and a
 * dislike callback, then is rendered, and only onRenderSuccess reports success through
 * notifyExtend. updateView wraps the loaded ad into mNativeExpressView, and the click, show and
 * close callbacks reach mAdListener only once that view exists. The mIsBidding flag set by
 * handleBidResponse travels with every report.
 */
package com.vivo.mobilead.unified.nativeexpress;

import obfuscation.strings.runtime.decode.codec.StringDecoder;
import obfuscation.strings.runtime.decode.codec.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.nativeexpress.TTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

public class TTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the first ad from the most recent successful load; it stays null until
     * onNativeExpressAdLoad runs, so updateView called earlier builds the view around null.
     */
    private TTNativeExpressAd mNativeExpressAd;

    public TTThirdNativeExpressAdWrap(Context context, AdParams adParam) {
        super(context, adParam);
    }

    @Override
    public void loadAd() {
        // A null bid string means no withBid is added to the slot, and mIsBidding is left as it
        // already was.
        loadAdWithBid(null);
    }

    @Override
    public void updateView() {
        // Must follow a completed load, since it captures the current mNativeExpressAd together
        // with the report token, request id and position id.
        mNativeExpressView = new TTNativeExpressView(mContext, mNativeExpressAd, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long reqTime) {
        // Bidding needs integration info; without it the call fails at once with TT_NO_AD and
        // nothing is requested.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request report and every later report mark this ad as
                // bid; it stays true even if the load below throws.
                mIsBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception from reading the load parameter or starting the load becomes a
                // failure notification instead of propagating to the caller.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(ByteStringDecoder.decode(new byte[]{}, 31))
                        .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder.decode(new byte[]{}, 253))
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setSuccess(false));
        }
    }

    public void loadAdWithBid(String loadInfo) {
        // An uninitialised SDK manager, missing context or params, or an empty position id ends
        // the load here with TT_NO_AD, and no request report is sent.
        if (!TTAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                    .setError(ByteStringDecoder.decode(new byte[]{}, 136))
                    .setSuccess(false));
            return;
        }
        // policy 0 decides by network type, 1 always plays, anything else never plays
        int videoPolicy = mAdParams.getVideoPolicy();
        // For example, policy 0 autoplays only when getNetType returns 100, policy 1 gives true,
        // and policy 2 gives false.
        boolean autoPlay = videoPolicy == 0 ? NetUtils.getNetType(mContext) == 100 : videoPolicy == 1;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(mAdParams.getPositionId())
                .setIsAutoPlay(autoPlay)
                .setAdCount(1);
        // An empty or null bid string sends a plain, non-bid request.
        if (!TextUtils.isEmpty(loadInfo)) {
            builder.withBid(loadInfo);
        }
        // A width of zero or less leaves the express size unset; otherwise the height is passed as
        // 0.
        int width = getWidth(mContext, mAdParams.getNativeExpressWidth());
        if (width > 0) {
            builder.setExpressViewAcceptedSize(width, 0);
        }
        // The request report at the end of this method is sent once this call returns, whatever
        // the SDK later answers.
        TTAdManagerHolder.get().createAdNative(mContext).loadNativeExpressAd(builder.build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK error codes are mapped with ttCodeConvert for the caller, while the response
                // report keeps the raw code and message with result 2.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(Error.ttCodeConvert(code))
                        .setError(message)
                        .setSuccess(false));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 122), mReport.token,
                        0, 1,
                        2, code, message, ParserField.MediaSource.TT, mIsBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first ad is used; an empty list or a null first element counts as no
                // ad.
                if (ads != null && ads.size() > 0 && ads.get(0) != null) {
                    mNativeExpressAd = ads.get(0);
                    // The listener goes on before render so the render outcome reaches
                    // onRenderSuccess or onRenderFail.
                    mNativeExpressAd.setExpressInteractionListener(mAdInteractionListener);
                    dislike(mNativeExpressAd);
                    // Success is reported only after rendering, not on load.
                    mNativeExpressAd.render();
                } else {
                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.TT)
                            .setCode(Error.ClientAdErrorCode.TT_NO_AD)
                            .setError(StringDecoder.decode(new byte[]{}, 159))
                            .setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 225), mReport.token,
                            0, 1,
                            2, Error.ClientAdErrorCode.TT_NO_AD, ByteStringDecoder.decode(new byte[]{}, 235), ParserField.MediaSource.TT, mIsBidding);
                }

            }
        });
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 70), 1,
                0, 1, ParserField.MediaSource.TT, 1, mIsBidding);
    }

    /**
     * One listener shared by every loaded ad; it reads the outer fields when each callback fires.
     */
    private TTNativeExpressAd.AdInteractionListener mAdInteractionListener = new TTNativeExpressAd.AdInteractionListener() {

        @Override
        public void onAdClicked(View view, int type) {
            // While mNativeExpressView is null the host listener is skipped, but the click is
            // still reported.
            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(ByteStringDecoder.decode(new byte[]{}, 14), String.valueOf(ParserField.MediaSource.TT),
                    mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdShow(mNativeExpressView);
            }
            // Show delay in milliseconds, measured from mAdReadyTime.
            long delayReportTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 89), String.valueOf(ParserField.MediaSource.TT),
                    mReport.token, mReport.reqId, mReport.posId, delayReportTime, 0, mIsBidding);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setCode(Error.ttCodeConvert(code))
                    .setError(msg)
                    .setSuccess(false));
            // A failed render destroys the ad after the failure is sent.
            if (mNativeExpressAd != null) {
                mNativeExpressAd.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, ByteStringDecoder.decode(new byte[]{}, 213), mReport.token,
                    0, 1,
                    2, code, msg, ParserField.MediaSource.TT, mIsBidding);

        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setSuccess(true));
            // A success report uses result 1, code -10000 and an empty message.
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 121), mReport.token,
                    0, 1,
                    1, -10000, "", ParserField.MediaSource.TT, mIsBidding);
        }

        @Override
        public void onAdDismiss() {
            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdClose(mNativeExpressView);
            }
        }
    };

    private void dislike(TTNativeExpressAd ad) {
        // The dislike callback needs an Activity, so with any other context no dislike handling is
        // attached.
        if (ad != null && mContext != null && mContext instanceof Activity) {
            ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {

                @Override
                public void onShow() {

                }

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // Choosing a dislike reason is treated as closing the ad.
                    if (mAdListener != null) {
                        mAdListener.onAdClose(mNativeExpressView);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

}
