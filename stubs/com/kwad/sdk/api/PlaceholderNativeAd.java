package com.kwad.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in helper of the Kuaishou ad SDK stand-in (the SDK has no such class): the placeholder self-render ad a
 * native load gives, a landscape picture with text for the scene.
 */
class PlaceholderNativeAd implements KsNativeAd {
    /** The SDK's material type of a single picture. */
    static final int MATERIAL_SINGLE_IMAGE = 2;

    private final KsScene scene;

    PlaceholderNativeAd(KsScene scene) {
        this.scene = scene;
    }

    @Override
    public String getAppName() {
        return "KS ad " + scene.getPosId();
    }

    @Override
    public String getAdDescription() {
        return "KS native ad";
    }

    @Override
    public int getMaterialType() {
        return MATERIAL_SINGLE_IMAGE;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage() {
            @Override
            public int getWidth() {
                return 1280;
            }

            @Override
            public int getHeight() {
                return 720;
            }
        });
    }

    @Override
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        AdPlaceholder.watch(view, new AdPlaceholder.Events() {
            @Override
            public void onShow() {
                listener.onAdShow(PlaceholderNativeAd.this);
            }

            @Override
            public void onClick() {
                listener.onAdClicked(view, PlaceholderNativeAd.this);
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onControl(boolean ended) {
            }
        });
    }
}
