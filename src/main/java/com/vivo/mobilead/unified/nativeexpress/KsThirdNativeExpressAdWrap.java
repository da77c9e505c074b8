/*
 * Requests one feed ad through KsAdSDK's load manager and turns the outcome into results for the
 * wrapper's notifyExtend channel, events for its ad listener and ReportUtil tracking calls. loadAd
 * and handleBidResponse go through loadAdWithBid, which builds a KsScene from the numeric position
 * id, adds the bid response when one is given, and asks for a config feed ad. The FeedAdListener
 * keeps the first ad whose feed view is non-null and reports success at that point. updateView
 * later sets the video play config, attaches the interaction listener and wraps the feed view in a
 * KsNativeExpressView, so click, dislike and show events can reach mAdListener only after that
 * call.
 */
package com.vivo.mobilead.unified.nativeexpress;

import encoded.text.strings.util.decoder.StringDecoder;
import encoded.text.strings.util.decoder.ByteStringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.nativeexpress.KsNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

public class KsThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Assigned only when the first loaded ad returned a non-null feed view; updateView reads it to
     * build the shown view.
     */
    private KsFeedAd mKsFeedAd;

    /**
     * Attached in updateView rather than at load time, so interaction events start only once the
     * view has been built.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {

            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdClick(mNativeExpressView);
            }

            ReportUtil.reportThirdAdClick(ByteStringDecoder.decode(new byte[]{}, 114), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onDislikeClicked() {
            // A dislike is forwarded to the listener as a close. Unlike the other callbacks, this
            // one checks only mAdListener before forwarding.
            if (mAdListener != null) {
                mAdListener.onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onDownloadTipsDialogDismiss() {

        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onAdShow() {

            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdShow(mNativeExpressView);
            }

            // mAdReadyTime comes from the base wrapper; the reported display time is the number of
            // milliseconds from it to this show callback.
            long adDisplayTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 159), String.valueOf(ParserField.MediaSource.KS), mReport.token, mReport.reqId, mReport.posId, adDisplayTime, 0, mIsBidding);
        }
    };

    public KsThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        // Bidding needs integration bidding info. mIsBidding is set first so all later reports
        // carry the bidding flag, and a synchronous exception becomes a KS_NO_AD result.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                mIsBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 34)).setCode(Error.ClientAdErrorCode.KS_NO_AD).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
            }
        } else {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 87)).setCode(Error.ClientAdErrorCode.KS_NO_AD).setSuccess(false).setMediaSource(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // The SDK must already be initialised through KSAdManagerHolder. Otherwise, as with
        // missing context, params or position id, the request fails at once and no request report
        // is sent.
        if (!KSAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(Error.ClientAdErrorCode.KS_NO_AD).setError(ByteStringDecoder.decode(new byte[]{}, 192)).setSuccess(false));
            return;
        }
        try {
            // The position id must parse as a long. A value such as "abc" throws
            // NumberFormatException, which the catch below turns into a KS_NO_AD result.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(mAdParams.getPositionId()));
            if (!TextUtils.isEmpty(loadParam)) {
                // The bid response is attached only when loadParam is non-empty, so loadAd's null
                // produces a plain request.
                builder.setBidResponseV2(loadParam);
            }
            KsScene scene = builder.build();
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    // notifyExtend gets the SDK code after Error.kwaiCodeConvert, while the
                    // response report keeps the raw code and message.
                    notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code)).setError(msg).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 139), mReport.token, 0, 1, 2, code, msg, ParserField.MediaSource.KS, mIsBidding);
                }

                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    if (list != null && list.size() > 0 && list.get(0) != null) {

                        KsFeedAd ksFeedAd = list.get(0);
                        // The feed view is fetched here to check that the ad can be displayed, and
                        // updateView fetches it again when it builds the shown view.
                        View view = ksFeedAd.getFeedView(mContext);
                        if (view != null) {
                            mKsFeedAd = ksFeedAd;
                            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 119), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.KS, mIsBidding);
                        } else {
                            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(Error.ClientAdErrorCode.KS_NO_AD).setError(StringDecoder.decode(new byte[]{}, 248)).setSuccess(false));
                            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, ByteStringDecoder.decode(new byte[]{}, 83), mReport.token, 0, 1, 2, Error.ClientAdErrorCode.KS_NO_AD, StringDecoder.decode(new byte[]{}, 233), ParserField.MediaSource.KS, mIsBidding);
                        }
                    } else {
                        // A null or empty list, or a null first ad, is reported exactly like an ad
                        // without a feed view.
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(Error.ClientAdErrorCode.KS_NO_AD).setError(StringDecoder.decode(new byte[]{}, 248)).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, ByteStringDecoder.decode(new byte[]{}, 83), mReport.token, 0, 1, 2, Error.ClientAdErrorCode.KS_NO_AD, StringDecoder.decode(new byte[]{}, 233), ParserField.MediaSource.KS, mIsBidding);
                    }
                }
            });

            // The request report is sent after the load call has been issued; an exception thrown
            // earlier in the try skips it.
            ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 72), 1, 0, 1, ParserField.MediaSource.KS.intValue(), 1, mIsBidding);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setCode(Error.ClientAdErrorCode.KS_NO_AD).setError(ByteStringDecoder.decode(new byte[]{}, 40)).setSuccess(false));
        }
    }

    @Override
    public void updateView() {
        // When nothing has loaded, or the feed view is null, no view is built and
        // mNativeExpressView is left unchanged.
        if (mKsFeedAd != null) {
            View mVideoView = mKsFeedAd.getFeedView(mContext);
            if (mVideoView != null) {
                boolean play = false;
                int videoPolicy = mAdParams.getVideoPolicy();
                // Policy 0 autoplays only when NetUtils.getNetType returns 100, policy 1 always
                // autoplays, and any other value never does. Sound stays off in every case.
                if (videoPolicy == 0) {
                    play = NetUtils.getNetType(mContext) == 100;
                } else if (videoPolicy == 1) {
                    play = true;
                }
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(play).build();
                mKsFeedAd.setVideoPlayConfig(config);
                mKsFeedAd.setAdInteractionListener(adInteractionListener);
                // The ad is configured and the listener attached before the wrapper view is
                // created, so the first show or click callback can already find
                // mNativeExpressView.
                mNativeExpressView = new KsNativeExpressView(mContext, mVideoView);
            }
        }
    }
}
