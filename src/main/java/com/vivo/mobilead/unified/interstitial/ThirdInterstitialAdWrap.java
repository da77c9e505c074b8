/*
 * Base for each ad source in the aggregated interstitial. Load results go to extendCallback
 * through notifyExtend. getBidLoadParam pulls a source's bid load parameter and marks the wrapper
 * as bidding. Two flags hold back the media's cache callback until both readiness and the cached
 * video are known.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * Description: <聚合插屏中一家广告源（vivo、穿山甲、广点通、快手）的插屏：加载结果经过滤任务告知聚合，
 * 选中后由聚合设好监听再告知就绪，视频缓存好与就绪都到了才告知媒体缓存完成><br>
 */
public abstract class ThirdInterstitialAdWrap extends BaseInterstitialAdWrap {
    public boolean isBidding = false;
    private boolean isReady;
    private boolean isCached;

    public ThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * 聚合竞价回包中本广告源的一条，按其加载参数加载
     */
    public abstract void handleBidResponse(int materialType, ADItemData itemData, long timestamp);

    /**
     * The flag is set before calling back, so a later dealCache knows readiness has already been
     * signalled.
     */
    public void notifyAdReady() {
        isReady = true;
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
    }

    /**
     * 广告源告知视频已缓存
     */
    public void dealCache() {
        isCached = true;
        // If the video is cached before readiness, nothing is sent here. Calling notifyCahce after
        // readiness then lets it through, because isCached is already true.
        if (isReady) {
            notifyCahce();
        }
    }

    public void notifyCahce() {
        if (isCached && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    /**
     * 竞价回包中本广告源的加载参数；回包没有竞价信息时告知过滤任务失败，返回null
     */
    public String getBidLoadParam(ADItemData itemData, Integer mediaSource, int errorCode) {
        if (itemData == null || itemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(mediaSource).setCode(errorCode)
                    .setError("no bidding info").setSuccess(false));
            return null;
        }
        // Only a response carrying bid info turns bidding on; the flag is never reset here.
        isBidding = true;
        return itemData.getIntegrationBiddingInfo().getLoadParam();
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }
}
