package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the TT (Pangle) ad SDK's ad manager: makes the loaders, gives bidding tokens and the version.
 */
public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /** The token a bidding request carries for this slot: app id, code id and ad type. */
    public String getBiddingToken(AdSlot adSlot, int adType) {
        return TTAdSdk.getAppId() + "|" + adSlot.getCodeId() + "|" + adType;
    }

    public String getSDKVersion() {
        return TTAdSdk.VERSION;
    }
}
