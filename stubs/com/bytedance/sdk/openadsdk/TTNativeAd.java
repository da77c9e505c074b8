package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the TT (Pangle) ad SDK's self-render native ad, as the app reads it: its image mode.
 */
public interface TTNativeAd {
    int getImageMode();
}
