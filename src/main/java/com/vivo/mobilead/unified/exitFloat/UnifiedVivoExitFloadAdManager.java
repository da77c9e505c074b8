package com.vivo.mobilead.unified.exitFloat;

/**
 * Description: <退出悬浮广告的全局状态：服务器是否还有广告><br>
 */
public class UnifiedVivoExitFloadAdManager {

    private volatile boolean hasAd = true;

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
}
