package com.kwad.sdk.api;

import android.app.Activity;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the Kuaishou ad SDK's reward video ad: shows a placeholder video full screen; start, click, play end,
 * reward and close (page dismiss) reach the listener; the reward comes when the video plays to its end.
 */
public class KsRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    private final KsScene scene;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsAdVideoPlayConfig config) {
        final RewardAdInteractionListener l = listener;
        AdPlaceholder.showFullScreen(activity, KsSplashScreenAd.COLOR, "KS video " + scene.getPosId(),
                new AdPlaceholder.Events() {
                    @Override
                    public void onShow() {
                        l.onVideoPlayStart();
                    }

                    @Override
                    public void onClick() {
                        l.onAdClicked();
                    }

                    @Override
                    public void onEnd() {
                        l.onVideoPlayEnd();
                        l.onRewardVerify();
                    }

                    @Override
                    public void onControl(boolean ended) {
                        l.onPageDismiss();
                    }
                });
    }
}
