/*
 * Drives a banner placement on top of the shared ad flow. The first material success creates a
 * BannerAdView33, wires click handling and reports onAdReady; later successes render into the same
 * view. Each exposure reports bidding and third-party events and schedules the next request
 * through refreshRunnable on the main thread. Failures also schedule one once a view exists.
 * destroy stops the cycle by setting isDestroy, cancelling any pending refresh and detaching the
 * view.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;
import com.vivo.mobilead.unified.base.view.banner.BaseBannerAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Description: <banner广告的基类：请求一条banner广告，素材就绪后以样式视图渲染，曝光、点击与关闭交给接入方监听；
 * 曝光后按轮播间隔请求下一条广告，在同一视图中重新渲染><br>
 */
public abstract class BaseBannerAdWrap extends BaseAdWrap {

    public UnifiedVivoBannerAdListener bannerAdListener;
    public BaseBannerAdView bannerAdView;
    public Activity activity;
    /**
     * Counts renders: the first render gets 0 and each carousel refresh gets the next number.
     */
    private int renderCount;
    /**
     * Read by scheduleRefresh and refreshRunnable, which may run on different threads; volatile
     * makes a destroy visible to both.
     */
    private volatile boolean isDestroy;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public int getAdType() {
        // Ad type 3, which is also the report type string "3".
        return 3;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    @Override
    public void callbackBidPriceError() {
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.BIDDING_PRICE_INVALID, "bid price error"));
        }
    }

    @Override
    public void onFailed(AdError error) {
        // The super call keeps the error's token before the listener is told and a refresh is
        // scheduled.
        super.onFailed(error);
        notifyFailed(error);
        scheduleRefresh();
    }

    @Override
    public void onMaterialFailed(AdError error) {
        // Does not call super, so only the banner listener hears of this failure, not the
        // aggregation callback.
        notifyFailed(error);
        scheduleRefresh();
    }

    /**
     * 素材就绪：以样式视图渲染广告，轮播时在已有视图中重新渲染
     */
    @Override
    public void onMaterialSuccess(ADItemData itemData) {
        super.onMaterialSuccess(itemData);
        // A view exists only after an earlier success, which marks this call as a carousel
        // refresh.
        boolean refresh = bannerAdView != null;
        if (!refresh) {
            bannerAdView = new BannerAdView33(activity);
            bannerAdView.setSourceAppend(adParams.getSourceAppend());
            bannerAdView.setBannerClickListener(clickListener);
        }
        // Renders the stored adItemData, and the exposure listener is set again after every
        // render.
        bannerAdView.render(adItemData, renderCount++);
        bannerAdView.setExposureListener(exposureListener);
        // onAdReady fires only for the first view, never for refreshes.
        if (!refresh) {
            notifySuccess();
        }
    }

    /**
     * 已有广告视图时，按接入方设置（未设置时取下发的）的轮播间隔请求下一条广告
     */
    private void scheduleRefresh() {
        // No view yet means the first load failed, so nothing is retried. After destroy, nothing
        // is scheduled.
        if (bannerAdView == null || isDestroy) {
            return;
        }
        // The placement setting wins when it is positive; otherwise the delivered value is used.
        // 30 seconds gives a 30000 ms delay.
        int seconds = adParams.getRefreshIntervalSeconds() > 0 ? adParams.getRefreshIntervalSeconds()
                : FPSetting.getInstance().getBannerRefreshSeconds();
        // Removing first keeps at most one refresh pending, even when both exposure and failure
        // schedule one.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable, seconds * 1000L);
    }

    private final SafeRunnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (!isDestroy) {
                // Reset so the next ad gets its own LOADED third-party report.
                isThirdReport = false;
                // Reuses the stored material and render types, with renderStyle -1.
                loadAd();
            }
        }
    };

    /**
     * 广告视图就绪
     */
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
        if (bannerAdListener != null) {
            bannerAdListener.onAdReady(bannerAdView);
        }
    }

    /**
     * 广告加载失败
     */
    public void notifyFailed(AdError error) {
        if (bannerAdListener != null) {
            // error must be non-null; its code and message are copied into a VivoAdError.
            bannerAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    private void onAdClick(Analysis analysis) {
        // A missing analysis becomes an empty one, so jump handling and click reporting always get
        // an object.
        if (analysis == null) {
            analysis = new Analysis();
        }
        JumpUtil.dealClick(activity, adItemData, analysis);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX,
                analysis.rawY, analysis.x, analysis.y, null, adParams.getSourceAppend(), analysis.triggerAction);
        if (bannerAdListener != null) {
            bannerAdListener.onAdClick();
        }
    }

    private final BaseBannerAdView.BannerClickListener clickListener = new BaseBannerAdView.BannerClickListener() {
        @Override
        public void onBtnClick(ADItemData adItemData, Analysis analysis) {
            onAdClick(analysis);
        }

        @Override
        public void onBgClick(ADItemData adItemData, Analysis analysis) {
            onAdClick(analysis);
        }

        @Override
        public void onCloseClick() {
            // The close report is sent once per ad, using the flag on its ADMarkInfo.
            if (adItemData != null && !adItemData.getADMarkInfo().isReportClose()) {
                adItemData.getADMarkInfo().setReportClose(true);
                ReportHelper.reportAdClosed(adItemData, getReportAdType(), adParams.getSourceAppend(), -1, -1, -1);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // Closing ends the banner, so no refreshes follow.
            destroy();
        }
    };

    private final ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // With bidMode 2, an invalid or unset price (0 before sendWinNotification) triggers
            // callbackBidPriceError, and the win report is still sent.
            if (adItemData != null && adItemData.getBidMode() == 2 && !checkBidPrice(adItemData, biddingPrice)) {
                callbackBidPriceError();
            }
            reportBiddingResult(adItemData, 1, biddingPrice, 0);
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                    adParams.getSourceAppend());
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Each exposure starts the countdown to the next ad.
            scheduleRefresh();
        }
    };

    /**
     * 移除广告视图
     */
    @Override
    public void destroy() {
        isDestroy = true;
        // Cancels a queued refresh; isDestroy stops any refresh or scheduling that still gets
        // through.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        if (bannerAdView != null) {
            // The listeners are cleared so the detached view sends no further callbacks.
            bannerAdView.setExposureListener(null);
            bannerAdView.setBannerClickListener(null);
            if (bannerAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
        }
    }
}
