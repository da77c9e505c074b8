package com.kwad.sdk.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the Kuaishou ad SDK's entry point: init with an app id, the load manager and the version.
 */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static String appId;

    /** Init succeeds for a non-empty app id. */
    public static void init(Context context, String appId) {
        // Takes a bare app id; the Kuaishou SDK's init takes an SdkConfig.
        if (!TextUtils.isEmpty(appId)) {
            KsAdSDK.appId = appId;
        }
    }

    public static boolean isInitSuccess() {
        return appId != null;
    }

    static String getAppId() {
        return appId;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static String getSDKVersion() {
        return "1.0-stand-in";
    }
}
