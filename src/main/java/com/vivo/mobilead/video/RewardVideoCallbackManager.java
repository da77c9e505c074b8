/*
 * Hands objects stored under a request id to exactly one later reader. One process-wide instance
 * owns four concurrent maps, one per kind of object. A put with a null id or value does nothing,
 * and a repeat put replaces the earlier value. A get removes what it returns, so a second get for
 * the same id yields null.
 */
package com.vivo.mobilead.video;

import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: <激励视频与视频插屏的页面（Activity）拿不到广告对象：展示前按请求ID存下监听与动态样式，
 * 页面按请求ID取出（取出即移除）><br>
 */
public class RewardVideoCallbackManager {

    private final ConcurrentHashMap<String, UnifiedVivoRewardVideoAdListener> rewardVideoCallbacks =
            new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, UnifiedVivoInterstitialAdListener> interstitialCallbacks =
            new ConcurrentHashMap<>();
    /**
     * The four maps are independent: storing one kind under an id says nothing about the others.
     */
    private final ConcurrentHashMap<String, MediaListener> mediaListeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, DynamicInfo> dynamicInfos = new ConcurrentHashMap<>();

    /**
     * The JVM initialises Holder only when from() first reads INSTANCE, and class initialisation
     * is thread-safe, so exactly one manager is built.
     */
    private static class Holder {
        private static final RewardVideoCallbackManager INSTANCE = new RewardVideoCallbackManager();
    }

    public static RewardVideoCallbackManager from() {
        return Holder.INSTANCE;
    }

    public void putRewardVideoCallBack(String reqId, UnifiedVivoRewardVideoAdListener listener) {
        if (reqId != null && listener != null) {
            rewardVideoCallbacks.put(reqId, listener);
        }
    }

    public UnifiedVivoRewardVideoAdListener getRewardVideoCallBack(String reqId) {
        return reqId == null ? null : rewardVideoCallbacks.remove(reqId);
    }

    public void putInterstitialCallBack(String reqId, UnifiedVivoInterstitialAdListener listener) {
        if (reqId != null && listener != null) {
            interstitialCallbacks.put(reqId, listener);
        }
    }

    public UnifiedVivoInterstitialAdListener getInterstitialCallBack(String reqId) {
        return reqId == null ? null : interstitialCallbacks.remove(reqId);
    }

    public void putMediaListener(String reqId, MediaListener listener) {
        if (reqId != null && listener != null) {
            mediaListeners.put(reqId, listener);
        }
    }

    public MediaListener getMediaListener(String reqId) {
        return reqId == null ? null : mediaListeners.remove(reqId);
    }

    public void putDynamicInfo(String reqId, DynamicInfo dynamicInfo) {
        if (reqId != null && dynamicInfo != null) {
            dynamicInfos.put(reqId, dynamicInfo);
        }
    }

    public DynamicInfo getDynamicInfo(String reqId) {
        return reqId == null ? null : dynamicInfos.remove(reqId);
    }
}
