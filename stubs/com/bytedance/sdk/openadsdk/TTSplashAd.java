package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the TT (Pangle) ad SDK's splash ad: a placeholder view that counts down once shown; show, click,
 * skip and the end of the countdown reach the listener.
 */
public class TTSplashAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context, AdSlot adSlot) {
        view = new AdPlaceholder(context, TTNativeExpressAd.COLOR, "TT splash " + adSlot.getCodeId(), "Skip",
                AdPlaceholder.PLAY_MS, new AdPlaceholder.Events() {
                    @Override
                    public void onShow() {
                        listener.onAdShow(view, 0);
                    }

                    @Override
                    public void onClick() {
                        listener.onAdClicked(view, 0);
                    }

                    @Override
                    public void onEnd() {
                        listener.onAdTimeOver();
                    }

                    @Override
                    public void onControl(boolean ended) {
                        listener.onAdSkip();
                    }
                });
    }

    /** Set it before the splash view is shown. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
