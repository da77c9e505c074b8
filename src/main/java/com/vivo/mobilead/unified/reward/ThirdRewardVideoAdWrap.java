/*
 * Base for one source's reward video in aggregation. Load results reach the filter task through
 * notifyExtend and extendCallback. Once this source is chosen and its listeners are set,
 * notifyAdReady and notifyCahce pass on readiness and caching. Caching can finish before the media
 * listener exists, so dealCache records the fact for notifyCahce to report later.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/**
 * Description: <聚合时各广告源（vivo、穿山甲、广点通、快手）的激励视频：加载结果经IExtendCallback告知过滤任务，
 * 被选中后由聚合广告设置监听并告知就绪与视频缓存><br>
 */
public abstract class ThirdRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Subclasses set this when loading from a bid response and pass it to their reports.
     */
    public boolean isBidding = false;
    /** 视频已缓存（可能在被选中、设置媒体监听之前） */
    private boolean isCached;

    public ThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * 以聚合竞价回包中本广告源的一条加载
     */
    public abstract void handleBidResponse(ADItemData adItemData, long time);

    public void notifyAdReady() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    /**
     * 视频缓存完成：已有媒体监听时告知，否则记下，被选中时由notifyCahce告知
     */
    public void dealCache() {
        isCached = true;
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    /**
     * 被选中时告知之前已完成的视频缓存
     */
    public void notifyCahce() {
        // For example, if caching finishes before selection, dealCache only records it; after the
        // listener is set, this call delivers onVideoCached.
        if (isCached && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }
}
