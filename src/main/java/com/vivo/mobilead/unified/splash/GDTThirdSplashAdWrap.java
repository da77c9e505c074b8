/*
 * Loads a splash ad through the com.qq.e SplashAD SDK, either as a plain request or with a bidding
 * token, and turns the SDK callbacks into results for the superclass and events for the splash
 * listener. Both handleBidResponse and loadAd end in loadAdWithBid, which builds a SplashAD,
 * reports the request and only fetches. The ad is drawn into splashView once onADLoaded arrives.
 * Every fetch outcome goes out as a ResponseBean through notifyExtend, paired with a ReportUtil
 * response report. The last countdown tick is kept so that onADDismissed can tell a finished
 * countdown from a skip. The activity, params, view, listener and report ids are all inherited
 * from ThirdSplashAdWrap.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/**
 * Description: <广点通开屏包装：拉取广告后渲染进splashView；最后一次倒计时不足一秒时的关闭算倒计时结束，否则算跳过><br>
 */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {

    private SplashAD splashAD;
    /**
     * -1 means no tick has arrived yet; onADDismissed then counts the close as a skip, because its
     * check needs a value of 0 or more.
     */
    private long millisUntilFinished = -1;

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long startTime) {
        // Without an item or its bidding info, this reports failure with GDT_NO_AD and returns
        // before any SDK object is built.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError("no bidding info")
                    .setCode(Error.ClientAdErrorCode.GDT_NO_AD)
                    .setSuccess(false));
            return;
        }
        try {
            // Set before loading so the request report sent inside loadAdWithBid, and the later
            // response reports, carry the bidding flag.
            isBidding = true;
            // Any exception thrown while building or fetching is caught below and reported as
            // GDT_NO_AD with the exception's message.
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setError(e.getMessage())
                    .setCode(Error.ClientAdErrorCode.GDT_NO_AD)
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String token) {
        // The fetch timeout given to the SDK depends on the ad type, through PositionHelper.
        int fetchDelay = PositionHelper.getTimeout(getAdType());
        // A null or empty token selects the constructor without a token; anything else goes to the
        // bidding constructor.
        if (TextUtils.isEmpty(token)) {
            splashAD = new SplashAD(activity, adParams.getPositionId(), splashADListener, fetchDelay);
        } else {
            splashAD = new SplashAD(activity, adParams.getPositionId(), splashADListener, fetchDelay, token);
        }
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, getReportAdType(),
                1, 1, 1, ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        // This only fetches; display happens later in onADLoaded, and the callbacks below use the
        // splashAD assigned just above.
        splashAD.fetchAdOnly();
    }

    private final SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onADLoaded(long expireTimestamp) {
            // The ad is shown into splashView as soon as it loads, and success is reported
            // afterwards; expireTimestamp is not used.
            splashAD.showAd(splashView);
            notifyExtend(new ResponseBean()
                    .setSuccess(true)
                    .setMediaSource(ParserField.MediaSource.GDT));
            // Success report: the seventh argument is 1 here and 2 in onNoAD, with -10000 and an
            // empty message in the error fields.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(),
                    token, 1, 1, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onNoAD(AdError adError) {
            String message;
            int code;
            // The SDK error code is mapped through gdtCodeConvert; a null error falls back to "no
            // ad" with GDT_NO_AD.
            if (adError != null) {
                message = adError.getErrorMsg();
                code = com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                message = "no ad";
                code = Error.ClientAdErrorCode.GDT_NO_AD;
            }
            notifyExtend(new ResponseBean()
                    .setError(message)
                    .setCode(code)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, getReportAdType(),
                    token, 1, 1, 2, code, message, ParserField.MediaSource.GDT, isBidding);
        }

        // Left empty; the show event is sent from onADExposure instead.
        @Override
        public void onADPresent() {
        }

        @Override
        public void onADExposure() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // The last argument before the flags is the delay from showTime until exposure, in
            // milliseconds.
            ReportUtil.reportThirdAdShow(getReportAdType(), String.valueOf(ParserField.MediaSource.GDT), token, reqId,
                    puuid, System.currentTimeMillis() - showTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(getReportAdType(), String.valueOf(ParserField.MediaSource.GDT), token, reqId,
                    puuid, 1, false, isBidding);
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            // Only the latest remaining time is kept, so it holds the last tick before the
            // dismiss.
            GDTThirdSplashAdWrap.this.millisUntilFinished = millisUntilFinished;
        }

        @Override
        public void onADDismissed() {
            if (splashAdListener == null) {
                return;
            }
            // Example: a last tick of 800 gives onAdTimeOver; 3200 gives onAdSkip; no tick at all
            // (-1) also gives onAdSkip.
            if (millisUntilFinished >= 0 && millisUntilFinished < 1000) {
                splashAdListener.onAdTimeOver();
            } else {
                splashAdListener.onAdSkip();
            }
        }
    };
}
