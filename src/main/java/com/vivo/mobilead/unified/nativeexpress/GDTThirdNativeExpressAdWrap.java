/*
 * Requests one native express ad through the com.qq.e NativeExpressAD SDK and turns its callbacks
 * into results for the wrapper's notifyExtend channel, events for its ad listener and ReportUtil
 * tracking calls. loadAd and handleBidResponse both go through loadAdWithBid, which builds a
 * NativeExpressAD around the shared listener and asks for a single ad. onADLoaded keeps the first
 * view and renders it, and success is reported only from onRenderSuccess. updateView then wraps
 * the stored view in a GDTNativeExpressView, which the click, exposure and close callbacks hand to
 * mAdListener. Each failure produces a failed ResponseBean tagged with the GDT media source.
 */
package com.vivo.mobilead.unified.nativeexpress;

import encoded.text.strings.util.decoder.StringDecoder;
import encoded.text.strings.util.decoder.ByteStringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.nativeexpress.GDTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

public class GDTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Holds the first view from the latest onADLoaded; it is assigned before rendering starts and
     * is read by updateView to build the view shown to the caller.
     */
    private NativeExpressADView mNativeExpressADView;

    /**
     * One listener instance is shared by every NativeExpressAD this wrapper creates, so load,
     * render and interaction results all arrive here.
     */
    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onNoAD(AdError adError) {
            // If the SDK passes a null error, code stays -1 and the message stays empty.
            // notifyExtend gets the code after Error.gdtCodeConvert, while the report keeps the
            // raw SDK code.
            String str = "";
            int code = -1;
            if (adError != null) {
                code = adError.getErrorCode();
                str = adError.getErrorMsg();
            }
            notifyExtend(new ResponseBean().setError(str).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(code)).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, ByteStringDecoder.decode(new byte[]{}, 15), mReport.token, 0, 1, 2, code, str, ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // Only the first view is used; a null or empty list or a null first element counts as
            // no ad. Loading alone notifies nothing, because render() must still end in
            // onRenderSuccess or onRenderFail.
            if (list != null && list.size() > 0 && list.get(0) != null) {

                mNativeExpressADView = list.get(0);
                mNativeExpressADView.render();
            } else {
                notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 161)).setCode(Error.ClientAdErrorCode.GDT_NO_AD).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));

                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 110), mReport.token, 0, 1, 2, Error.ClientAdErrorCode.GDT_NO_AD, StringDecoder.decode(new byte[]{}, 244), ParserField.MediaSource.GDT, mIsBidding);
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // A render failure is reported with the same GDT_NO_AD code as an empty load, and the
            // view that failed is destroyed.
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 36)).setCode(Error.ClientAdErrorCode.GDT_NO_AD).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, ByteStringDecoder.decode(new byte[]{}, 231), mReport.token, 0, 1, 2, Error.ClientAdErrorCode.GDT_NO_AD, StringDecoder.decode(new byte[]{}, 19), ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // Success is notified only after rendering has finished. The report passes status 1
            // with code -10000 and an empty message in the error slots, where the failure reports
            // pass status 2 and a real code.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 141), mReport.token, 0, 1, 1, -10000, "", ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            // mNativeExpressView exists only after updateView has run, so a click before that is
            // reported but not forwarded.
            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(ByteStringDecoder.decode(new byte[]{}, 40), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdShow(mNativeExpressView);
            }
            // mAdReadyTime comes from the base wrapper; the reported display time is the number of
            // milliseconds from that moment to the exposure callback.
            long adDisplayTime = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(ByteStringDecoder.decode(new byte[]{}, 134), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId, mReport.posId, adDisplayTime, 0, mIsBidding);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            if (mAdListener != null && mNativeExpressView != null) {
                mAdListener.onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }
    };

    public GDTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        // Bidding needs integration bidding info. mIsBidding is set before loading so every later
        // request, response, click and show report carries the bidding flag. Exceptions thrown
        // synchronously while the load is being set up become a failed result.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                mIsBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 94)).setCode(Error.ClientAdErrorCode.GDT_NO_AD).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
            }
        } else {
            notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 158)).setCode(Error.ClientAdErrorCode.GDT_NO_AD).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void loadAd() {
        // A null loadParam makes loadAdWithBid use the constructor without a bid token.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // Missing context or params, or an empty position id, fail at once, and no request report
        // is sent.
        if (mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setCode(Error.ClientAdErrorCode.GDT_NO_AD).setError(ByteStringDecoder.decode(new byte[]{}, 60)).setSuccess(false));
            return;
        }
        // getWidth comes from the base wrapper. A positive width fixes the ad width, for example
        // 360 gives ADSize(360, WRAP_CONTENT), while 0 or less keeps MATCH_PARENT. The height is
        // WRAP_CONTENT in both cases.
        int width = getWidth(mContext, mAdParams.getNativeExpressWidth());
        ADSize highestAdSize = new ADSize(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (width > 0) {
            highestAdSize = new ADSize(width, LayoutParams.WRAP_CONTENT);
        }

        NativeExpressAD mNativeExpressAD = null;
        // A non-empty loadParam selects the constructor that carries the bid token; null or ""
        // falls back to the plain request.
        if (!TextUtils.isEmpty(loadParam)) {
            mNativeExpressAD = new NativeExpressAD(mContext, highestAdSize,
                    mAdParams.getPositionId(),
                    mNativeExpressADListener,
                    loadParam);
        } else {
            mNativeExpressAD = new NativeExpressAD(mContext, highestAdSize,
                    mAdParams.getPositionId(),
                    mNativeExpressADListener);
        }

        // Video ads allow user control and start muted, and the autoplay policy is taken directly
        // from AdParams.
        VideoOption.Builder videoOption = new VideoOption.Builder();
        videoOption.setEnableUserControl(true).setAutoPlayPolicy(mAdParams.getVideoPolicy()).setAutoPlayMuted(true);
        mNativeExpressAD.setVideoOption(videoOption.build());
        // Only one ad is requested, which matches the listener reading just the first view of the
        // list.
        mNativeExpressAD.loadAD(1);

        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId, StringDecoder.decode(new byte[]{}, 11), 1, 0, 1, ParserField.MediaSource.GDT.intValue(), 1, mIsBidding);
    }

    @Override
    public void updateView() {
        // When no ad has loaded, mNativeExpressView keeps whatever value it had before.
        if (mNativeExpressADView != null) {
            mNativeExpressView = new GDTNativeExpressView(mContext, mNativeExpressADView, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
        }
    }
}
