/*
 * Unlike the Kuaishou SDK, which reports failed shows and download prompts, this stub never calls
 * onAdShowError or any download tips dialog callback.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the Kuaishou ad SDK's splash ad: getView gives a placeholder view that counts down once shown; show,
 * click, skip and the end of the countdown reach the listener.
 */
public class KsSplashScreenAd {
    static final int COLOR = 0xFFBF360C;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }

    private final KsScene scene;

    KsSplashScreenAd(KsScene scene) {
        this.scene = scene;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return new AdPlaceholder(context, COLOR, "KS splash " + scene.getPosId(), "Skip", AdPlaceholder.PLAY_MS,
                new AdPlaceholder.Events() {
                    @Override
                    public void onShow() {
                        listener.onAdShowStart();
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClicked();
                    }

                    @Override
                    public void onEnd() {
                        listener.onAdShowEnd();
                    }

                    @Override
                    public void onControl(boolean ended) {
                        listener.onSkippedAd();
                    }
                });
    }
}
