package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;
import com.vivo.mobilead.unified.base.view.banner.BaseBannerAdView;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ThirdReportUtil;

/**
 * Description: <banner广告的基类：请求一条banner广告，素材就绪后以样式视图渲染，曝光、点击与关闭交给接入方监听><br>
 */
public abstract class BaseBannerAdWrap extends BaseAdWrap {

    public UnifiedVivoBannerAdListener bannerAdListener;
    public BaseBannerAdView bannerAdView;
    public Activity activity;

    public BaseBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    public void setBannerAdListener(UnifiedVivoBannerAdListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }

    @Override
    public void callbackBidPriceError() {
        if (bannerAdListener != null) {
            bannerAdListener.onAdFailed(new VivoAdError(402136, "bid price error"));
        }
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);
        notifyFailed(error);
    }

    @Override
    public void onMaterialFailed(AdError error) {
        notifyFailed(error);
    }

    /**
     * 素材就绪：以样式视图渲染广告
     */
    @Override
    public void onMaterialSuccess(ADItemData itemData) {
        super.onMaterialSuccess(itemData);
        bannerAdView = new BannerAdView33(activity);
        bannerAdView.setSourceAppend(adParams.getSourceAppend());
        bannerAdView.setBannerClickListener(clickListener);
        bannerAdView.render(adItemData, 0);
        bannerAdView.setExposureListener(exposureListener);
        notifySuccess();
    }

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
            bannerAdListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    private void onAdClick(Analysis analysis) {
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
            if (adItemData != null && !adItemData.getADMarkInfo().isReportClose()) {
                adItemData.getADMarkInfo().setReportClose(true);
                ReportHelper.reportAdClosed(adItemData, getReportAdType(), adParams.getSourceAppend(), -1, -1, -1);
            }
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            destroy();
        }
    };

    private final ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            if (adItemData != null && adItemData.getBidMode() == 2 && !checkBidPrice(adItemData, biddingPrice)) {
                callbackBidPriceError();
            }
            reportBiddingResult(adItemData, 1, biddingPrice, 0);
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                    adParams.getSourceAppend());
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
        }
    };

    /**
     * 移除广告视图
     */
    @Override
    public void destroy() {
        if (bannerAdView != null) {
            bannerAdView.setExposureListener(null);
            bannerAdView.setBannerClickListener(null);
            if (bannerAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }
        }
    }
}
