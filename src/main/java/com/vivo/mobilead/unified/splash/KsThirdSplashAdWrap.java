/*
 * Adapts a KsAdSDK splash ad to the ThirdSplashAdWrap contract. A load starts either from loadAd
 * with no bid data or from handleBidResponse, which sets isBidding and passes on the bid load
 * parameter. Both paths meet in loadAdWithBid, which checks SDK init, reports the request, builds
 * a KsScene from vivoPosID and hands screenAdListener to the SDK load manager. That listener
 * reports errors, a null ad or a null view as failed ResponseBeans through notifyExtend; on
 * success it adds the ad view to splashView. Display events come back on
 * screenAdInteractionListener and are relayed to splashAdListener, with click and show reports,
 * using state not declared in this class (reqId, token, puuid, showTime, isBidding).
 */
package com.vivo.mobilead.unified.splash;

import stringcodec.core.internal.decode.cipher.StringDecoder;
import stringcodec.core.internal.decode.cipher.TextDecoder;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

/**
 * 快手开屏包装。
 */
public class KsThirdSplashAdWrap extends ThirdSplashAdWrap {

    /**
     * Keeps no state of its own; every field used below, such as activity, vivoPosID and
     * splashView, is declared outside this class.
     */
    public KsThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * Only defers to the superclass, because the loaded KsSplashScreenAd is never kept in a field
     * here.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * isBidding is set before the load, so the request report and every later response, click and
     * show report carry the bidding flag.
     */
    @Override
    public void handleBidResponse(ADItemData adItemData, long mediaId) {
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // 标记竞价
                isBidding = true;

                // 获取竞价信息进行处理
                // 竞价信息是一串字符串。load的时候要原样传递给渠道。
                String loadParam = adItemData.getIntegrationBiddingInfo().getLoadParam();

                // The load parameter reaches setBidResponseV2 unchanged; an exception from
                // getLoadParam is caught below and reported as KS_NO_AD.
                loadAdWithBid(loadParam);
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.KS)
                        .setCode(Error.ClientAdErrorCode.KS_NO_AD)
                        .setError(TextDecoder.decode(new byte[]{}, 252))
                        .setSuccess(false));
            }
        } else {
            // Without an item or bidding info no load is attempted, and the caller gets a failed
            // KS_NO_AD result at once.
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(Error.ClientAdErrorCode.KS_NO_AD)
                    .setError(TextDecoder.decode(new byte[]{}, 32))
                    .setSuccess(false));
        }
    }

    /**
     * A null load parameter builds the scene without bid data; isBidding is not changed here.
     */
    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    /**
     * Returns early when KSAdManagerHolder reports the SDK uninitialised, so in that case no
     * request report is sent.
     */
    public void loadAdWithBid(String loadParam) {
        // 快手SDK未初始化时不能请求广告
        if (!KSAdManagerHolder.isInit()) {
            // 通知失败请求结果
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(Error.ClientAdErrorCode.KS_NO_AD)
                    .setError(StringDecoder.decode(new byte[]{}, 15))
                    .setSuccess(false));
            // 结束执行
            return;
        }

        // The request report is sent before the position id is parsed, so a bad id still leaves a
        // request report followed by a failure result.
        try {
            // 请求日志上报
            ReportUtil.reportThirdAdRequest(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 158), 1, 1, 1, ParserField.MediaSource.KS.intValue(), 1, FPSetting.getInstance().getInt(StringDecoder.decode(new byte[]{}, 170), 1), isBidding);

            // The id must be a decimal long, e.g. "12345" becomes 12345L; a null or non-numeric id
            // throws NumberFormatException, which the catch below turns into KS_NO_AD.
            long ksPosId = Long.parseLong(vivoPosID);
            KsScene adScene = new KsScene.Builder(ksPosId).setBidResponseV2(loadParam).build();
            // The result arrives asynchronously through screenAdListener, not as a return value.
            KsAdSDK.getLoadManager().loadSplashScreenAd(adScene, screenAdListener);
        } catch (Exception e) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setCode(Error.ClientAdErrorCode.KS_NO_AD)
                    .setError(StringDecoder.decode(new byte[]{}, 110))
                    .setSuccess(false));
        }
    }

    private KsLoadManager.SplashScreenAdListener screenAdListener = new KsLoadManager.SplashScreenAdListener() {
        // The notification carries the code mapped by kwaiCodeConvert, while the response report
        // keeps the raw SDK code and message.
        @Override
        public void onError(int code, String error) {
            // 说明:error.code 优先转换包装成通用code,再上报错误码和渠道原始错误信息
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.KS)
                    .setError(error)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code))
                    .setSuccess(false));
            // 响应日志上报
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 228), token, 1, 1, 2, code, error, ParserField.MediaSource.KS, isBidding);
        }

        // Ends in one of three failures (null ad, null view, exception) or one success, each with
        // a matching notification and response report.
        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
            // 说明: 获取KsSplashScreenAd失败时返回错误码 402130
            if (ksSplashScreenAd == null) {
                // 通知失败请求结果
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.KS)
                        .setCode(Error.ClientAdErrorCode.KS_NO_AD)
                        .setError(TextDecoder.decode(new byte[]{}, 182))
                        .setSuccess(false));
                // 响应日志上报
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 16), token, 1, 1, 2, Error.ClientAdErrorCode.KS_NO_AD, StringDecoder.decode(new byte[]{}, 98), ParserField.MediaSource.KS, isBidding);
            }
            // 获取KsSplashScreenAd成功
            else {
                try {
                    // Passing screenAdInteractionListener here ties the display callbacks below to
                    // this view.
                    View view = ksSplashScreenAd.getView(activity, screenAdInteractionListener);
                    // 获取view 失败返回错误码 402130
                    if (view == null) {
                        // 通知失败请求结果
                        notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.KS)
                                .setCode(Error.ClientAdErrorCode.KS_NO_AD)
                                .setError(TextDecoder.decode(new byte[]{}, 26))
                                .setSuccess(false));
                        // 响应日志上报
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 53), token, 1, 1, 2, Error.ClientAdErrorCode.KS_NO_AD, TextDecoder.decode(new byte[]{}, 133), ParserField.MediaSource.KS, isBidding);
                    }
                    // 将 KsSplashScreenAd 视图添加至 splashView
                    else {
                        // The view is added before success is notified, so whoever handles the
                        // result finds the ad already inside splashView.
                        splashView.addView(view);
                        // 通知成功请求结果
                        notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.KS)
                                .setSuccess(true));
                        // 响应日志上报
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decode(new byte[]{}, 37), token, 1, 1, 1, -10000, "", ParserField.MediaSource.KS, isBidding);
                    }
                } catch (Exception e) {
                    // Covers exceptions from getView or addView.
                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.KS)
                            .setCode(Error.ClientAdErrorCode.KS_NO_AD)
                            .setError(StringDecoder.decode(new byte[]{}, 185))
                            .setSuccess(false));
                    // 响应日志上报
                    ReportUtil.reportThirdAdResponse(vivoPosID, reqId, TextDecoder.decode(new byte[]{}, 165), token, 1, 1, 2, Error.ClientAdErrorCode.KS_NO_AD, StringDecoder.decode(new byte[]{}, 160), ParserField.MediaSource.KS, isBidding);
                }
            }
        }

        // The ad count is ignored; only onSplashScreenAdLoad and onError decide the outcome.
        @Override
        public void onRequestResult(int adNumber) {

        }
    };

    /**
     * Each callback checks splashAdListener for null, so events that arrive with no listener are
     * dropped; only clicks and shows are still reported.
     */
    private KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
        @Override
        public void onAdClicked() {
            //广告被点击
            if (splashAdListener != null) {
                // The click is reported below even when no listener is set.
                splashAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(TextDecoder.decode(new byte[]{}, 42), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShowError(int code, String extra) {
            // 说明: code 与 extra 为渠道返回的错误信息
            if (splashAdListener != null) {
                // The raw SDK code is wrapped directly in VivoAdError, without the kwaiCodeConvert
                // mapping used in onError.
                splashAdListener.onAdFailed(new VivoAdError(code, extra));
            }

        }

        @Override
        public void onAdShowStart() {
            // 通知广告展示
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // Milliseconds since showTime; e.g. showTime 1000 and a current time of 1800 give 800.
            long showDuration = System.currentTimeMillis() - showTime;
            // 上报广告展示
            ReportUtil.reportThirdAdShow(TextDecoder.decode(new byte[]{}, 69), String.valueOf(ParserField.MediaSource.KS), token, reqId, puuid, showDuration, 1, isBidding);
        }

        @Override
        public void onAdShowEnd() {
            // 展示结束，通知倒计时结束
            if (splashAdListener != null) {
                // The end of display is passed on as the timer ending, with no report.
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onSkippedAd() {
            if (splashAdListener != null) {
                // A skip is passed on without a report.
                splashAdListener.onAdSkip();
            }
        }

        // The download dialog callbacks do nothing here.
        @Override
        public void onDownloadTipsDialogShow() {
            //下载提示开窗展示
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
            // 下载提示开窗关闭
        }

        @Override
        public void onDownloadTipsDialogCancel() {
            // 下载提示开窗取消
        }
    };
}
