/*
 * Callbacks an integrating app implements to follow an interstitial ad through ready or failed,
 * then show, click and close.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Description: <插屏广告（图片与视频）的回调，由接入方实现><br>
 */
public interface UnifiedVivoInterstitialAdListener {

    void onAdReady();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick();

    void onAdShow();

    void onAdClose();
}
