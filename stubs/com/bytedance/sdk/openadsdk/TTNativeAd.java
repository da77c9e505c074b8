package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for the TT (Pangle) ad SDK's self-render native ad, as the app reads it: its image mode; its show and
 * click reach the listener given with the view it is registered on.
 */
public interface TTNativeAd {
    int getImageMode();

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
