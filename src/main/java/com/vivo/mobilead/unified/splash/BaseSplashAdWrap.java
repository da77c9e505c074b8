/*
 * Base wrap for splash ads, reporting ad type 2 both as an int and as a string. When materials
 * succeed, it builds a SplashAdView with its own listener, renders the ad and calls notifySuccess
 * for subclasses. Material and load failures both end in the media's onAdFailed. Every click
 * gesture from the view goes through onAdClick: jump handling, a third-party click report, then
 * the media callback. Show, skip and countdown end also reach the media listener. destroy tears
 * down the view along with the base state.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * Description: <开屏广告的基类：请求开屏广告（类型2），素材就绪后渲染SplashAdView，视图的展示、点击、跳过、倒计时结束交给媒体的监听><br>
 */
public abstract class BaseSplashAdWrap extends BaseAdWrap {

    /**
     * The activity serves both as the context for the splash view and as the target of click
     * jumps.
     */
    public Activity activity;
    public UnifiedVivoSplashAdListener splashAdListener;
    public SplashAdView splashAdView;
    /** 广告交给媒体展示的时间 */
    public long showTime;
    /** 本包装请求的广告位ID（聚合时为该媒体源的广告位） */
    public String vivoPosID;

    public BaseSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        this.vivoPosID = adParams.getPositionId();
    }

    @Override
    public String getReportAdType() {
        // The string form of getAdType, so both report "2".
        return String.valueOf(getAdType());
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public void callbackBidPriceError() {
        if (splashAdListener != null) {
            // Only the media is told; nothing is reported here.
            splashAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.BIDDING_PRICE_INVALID, "bidding price error"));
        }
    }

    /**
     * 素材已就绪：按广告位的方向渲染开屏视图
     */
    @Override
    public void onMaterialSuccess(ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        // Each material success builds a new view and replaces the field.
        splashAdView = new SplashAdView(activity, adParams);
        // The listener is set before render, so events raised while rendering already reach this
        // wrap.
        splashAdView.setSplashClickListener(splashClickListener);
        splashAdView.render(adItemData, adParams.getSourceAppend());
        // notifySuccess runs after render, so subclasses see a rendered view.
        notifySuccess();
    }

    /**
     * 开屏视图已渲染；聚合中的子类在此告知过滤任务
     */
    public void notifySuccess() {
    }

    @Override
    public void onMaterialFailed(AdError error) {
        // Material failures share the load-failure path, so the media gets the same onAdFailed
        // either way.
        onFailed(error);
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);
        // A null error reaches the base handling but produces no media callback.
        if (splashAdListener != null && error != null) {
            splashAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    private void onAdClick(ADItemData itemData, Analysis analysis) {
        // The jump runs first, then the third-party report, then the media callback.
        JumpUtil.dealClick(activity, itemData, analysis);
        ThirdReportUtil.reportAdThirdPartyEvent(itemData, Constants.AdEventType.CLICK, adParams.getSourceAppend());
        if (splashAdListener != null) {
            splashAdListener.onAdClick();
        }
    }

    private final SplashClickListener splashClickListener = new SplashClickListener() {
        @Override
        public void onAdShow() {
            // The show report uses the wrap's own adItemData field, not an item passed from the
            // view.
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, adParams.getSourceAppend());
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
        }

        @Override
        public void btnClick(ADItemData itemData, Analysis analysis) {
            onAdClick(itemData, analysis);
        }

        @Override
        public void fiveClick(ADItemData itemData, Analysis analysis, boolean hasElement) {
            onAdClick(itemData, analysis);
        }

        @Override
        public void onWipeClick(ADItemData itemData, Analysis analysis) {
            onAdClick(itemData, analysis);
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            // Slide and shake give no item, so the wrap's adItemData is used; the other gestures
            // pass the item from the view.
            onAdClick(adItemData, analysis);
        }

        @Override
        public void onShake(Analysis analysis) {
            onAdClick(adItemData, analysis);
        }

        @Override
        public void skipAd() {
            // false marks a skip and true a countdown end. splashAdView is set before this
            // listener is attached to it, so the field is non-null when these callbacks run.
            splashAdView.reportSplashOver(false);
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void timeOver() {
            splashAdView.reportSplashOver(true);
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onAdFailed(com.vivo.mobilead.model.VivoAdError error) {
            if (splashAdListener != null) {
                // The model error is converted to the unified VivoAdError, keeping its code and
                // message.
                splashAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }
        }
    };

    @Override
    public void destroy() {
        super.destroy();
        // The view is null when materials never succeeded.
        if (splashAdView != null) {
            splashAdView.destory();
        }
    }
}
