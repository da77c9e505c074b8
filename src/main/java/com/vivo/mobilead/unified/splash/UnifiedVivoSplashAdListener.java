/*
 * Callbacks the splash ad gives the media: a failure, or a ready view that shows once added to a
 * container, then show, click, and an end by skip or by countdown.
 */
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Description: <开屏广告监听：加载成功给出广告视图（由媒体放入宿主容器），展示、点击、跳过、倒计时结束与失败><br>
 */
public interface UnifiedVivoSplashAdListener {

    /**
     * 广告加载失败
     */
    void onAdFailed(VivoAdError error);

    /**
     * 广告就绪，adView放入宿主容器即展示
     */
    void onAdReady(View adView);

    void onAdShow();

    void onAdClick();

    /**
     * 用户点了跳过
     */
    void onAdSkip();

    /**
     * 倒计时结束
     */
    void onAdTimeOver();
}
