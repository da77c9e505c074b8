package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the TT (Pangle) ad SDK's full-screen video ad: shows a placeholder video full screen; show, click,
 * completion, skip and close reach the listener, and a reward video's listener gets its reward on completion.
 */
public class TTFullScreenVideoAd {
    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final AdSlot adSlot;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        final FullScreenVideoAdInteractionListener l = listener;
        AdPlaceholder.showFullScreen(activity, TTNativeExpressAd.COLOR, "TT video " + adSlot.getCodeId(),
                new AdPlaceholder.Events() {
                    @Override
                    public void onShow() {
                        l.onAdShow();
                    }

                    @Override
                    public void onClick() {
                        l.onAdVideoBarClick();
                    }

                    @Override
                    public void onEnd() {
                        l.onVideoComplete();
                        // The reward here is always verified, with amount 1 and an empty name; the
                        // SDK gives the amount and name set for the slot and can report a failed
                        // verification.
                        if (l instanceof TTRewardVideoAd.RewardAdInteractionListener) {
                            ((TTRewardVideoAd.RewardAdInteractionListener) l).onRewardVerify(true, 1, "", 0, "");
                        }
                    }

                    @Override
                    public void onControl(boolean ended) {
                        if (!ended) {
                            l.onSkippedVideo();
                        }
                        l.onAdClose();
                    }
                });
    }
}
