package com.kwad.sdk.api;

import android.app.Activity;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the Kuaishou ad SDK's full screen video ad: showFullScreenVideoAd shows a placeholder video full
 * screen, once; start, click, end and close reach the listener.
 */
public class KsFullScreenVideoAd {
    static final int COLOR = 0xFF4A148C;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    private final KsScene scene;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        // The config is ignored and onVideoPlayError is never called; the SDK applies the config's
        // sound setting and reports playback errors.
        if (shown || listener == null) {
            return;
        }
        shown = true;
        AdPlaceholder.showFullScreen(activity, COLOR, "KS full screen video " + scene.getPosId(),
                new AdPlaceholder.Events() {
                    @Override
                    public void onShow() {
                        listener.onVideoPlayStart();
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onEnd() {
                        listener.onVideoPlayEnd();
                    }

                    @Override
                    public void onControl(boolean ended) {
                        if (!ended) {
                            listener.onSkippedVideo();
                        }
                        listener.onPageDismiss();
                    }
                });
    }
}
