package com.bytedance.sdk.openadsdk;

import android.view.View;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the TT (Pangle) ad SDK's self-render feed ad: a placeholder title and description for the slot, a
 * large image; the view the app registers reports its show and clicks.
 */
public class TTFeedAd implements TTNativeAd {
    /** The SDK's mode of a large image. */
    static final int IMAGE_MODE_LARGE = 3;

    private final AdSlot adSlot;

    TTFeedAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public String getTitle() {
        return "TT ad " + adSlot.getCodeId();
    }

    public String getDescription() {
        return "TT feed ad";
    }

    @Override
    public int getImageMode() {
        // Always the large-image mode; the SDK reports each ad's own mode, such as small image,
        // group or video.
        return IMAGE_MODE_LARGE;
    }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        AdPlaceholder.watch(view, new AdPlaceholder.Events() {
            @Override
            public void onShow() {
                listener.onAdShow(TTFeedAd.this);
            }

            @Override
            public void onClick() {
                listener.onAdClicked(view, TTFeedAd.this);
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
