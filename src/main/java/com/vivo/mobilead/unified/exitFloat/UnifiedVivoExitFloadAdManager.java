/*
 * Process-wide exit-float state: a lazily created holder singleton keeps whether ads remain and
 * the most recently preloaded ad.
 */
package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Description: <退出悬浮广告的全局状态：服务器是否还有广告；展示过一次后预加载下一次的广告><br>
 */
public class UnifiedVivoExitFloadAdManager {

    /**
     * Starts true so the first preload is attempted; it is volatile, so a write from one thread is
     * seen by all.
     */
    private volatile boolean hasAd = true;
    private UnifiedVivoExitFloatAd exitFloatAd;

    private static class Holder {
        private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    }

    public static UnifiedVivoExitFloadAdManager from() {
        return Holder.INSTANCE;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    /**
     * 服务器是否还有退出悬浮广告（答过没有广告后为false）
     */
    public boolean hasAd() {
        return hasAd;
    }

    /**
     * 预加载下一次的退出悬浮广告，素材进缓存；服务器答过没有广告时不再请求
     */
    public void loadAd() {
        if (!hasAd) {
            return;
        }
        // Each call replaces the previously preloaded ad, using the context held by VivoAdHelper.
        exitFloatAd = new UnifiedVivoExitFloatAd(VivoAdHelper.from().getContext());
        exitFloatAd.loadAd();
    }
}
