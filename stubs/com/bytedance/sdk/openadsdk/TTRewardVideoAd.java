package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the TT (Pangle) ad SDK's reward video ad: a full-screen placeholder video (TTFullScreenVideoAd) that
 * grants the reward when it completes.
 */
public class TTRewardVideoAd {
    public interface RewardAdInteractionListener extends TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);
    }

    private final TTFullScreenVideoAd video;

    TTRewardVideoAd(AdSlot adSlot) {
        video = new TTFullScreenVideoAd(adSlot);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        video.setFullScreenVideoAdInteractionListener(listener);
    }

    /**
     * Nothing plays, so onVideoError is never called; the SDK calls it when playback fails.
     */
    public void showRewardVideoAd(Activity activity) {
        video.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }
}
