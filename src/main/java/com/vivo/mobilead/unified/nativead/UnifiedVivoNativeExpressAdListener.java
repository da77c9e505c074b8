/*
 * Callbacks the media implements for a native template ad: the view becoming ready, a load
 * failure, and the show, click and close of a given view.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Description: <原生模板广告的回调：广告视图就绪、失败、曝光、点击与关闭><br>
 */
public interface UnifiedVivoNativeExpressAdListener {

    /**
     * The view passed here is the wrapper the media adds to its own layout.
     */
    void onAdReady(VivoNativeExpressView nativeExpressView);

    void onAdFailed(VivoAdError adError);

    void onAdShow(VivoNativeExpressView nativeExpressView);

    void onAdClick(VivoNativeExpressView nativeExpressView);

    void onAdClose(VivoNativeExpressView nativeExpressView);
}
