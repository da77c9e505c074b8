/*
 * Callbacks an app implements to follow one banner ad: the ready view, a failure, and then the
 * show, click and close events.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * Description: <banner广告的接入方监听：广告视图就绪、失败、曝光、点击与关闭><br>
 */
public interface UnifiedVivoBannerAdListener {

    /**
     * 广告视图已就绪，由接入方放入容器展示
     */
    void onAdReady(@NonNull View view);

    void onAdFailed(@NonNull VivoAdError error);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
