package com.kwad.sdk.api;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's self-render native ad, as the app reads it: app name, description, material
 * type, video size, images; the view it is registered on reports its show and clicks to the listener.
 */
public interface KsNativeAd {
    String getAppName();

    String getAdDescription();

    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }
}
