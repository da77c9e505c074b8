package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the TT (Pangle) ad SDK's entry point: init with an app id, and the ad manager.
 */
public class TTAdSdk {
    static final String VERSION = "1.0-stand-in";

    private static final TTAdManager MANAGER = new TTAdManager();
    private static String appId;

    /** Init succeeds for a non-empty app id. */
    public static void init(Context context, String appId) {
        // Takes a bare app id and succeeds at once; the SDK's init takes a TTAdConfig.
        if (!TextUtils.isEmpty(appId)) {
            TTAdSdk.appId = appId;
        }
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }

    static String getAppId() {
        return appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
