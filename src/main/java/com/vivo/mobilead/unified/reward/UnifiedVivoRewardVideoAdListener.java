/*
 * Callbacks the integrating app implements. In the KS source shown, onAdShow fires at video start
 * and onRewardVerify fires when the SDK verifies the reward.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Description: <激励视频广告的回调，由接入方实现：加载成功或失败、展示、点击、发奖、关闭><br>
 */
public interface UnifiedVivoRewardVideoAdListener {

    void onAdReady();

    void onAdFailed(VivoAdError error);

    void onAdClick();

    void onAdShow();

    void onAdClose();

    void onRewardVerify();
}
