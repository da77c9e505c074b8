package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the GDT ad SDK's entry point: init with an app id, the manager that gives bidding data, and the
 * check every load makes (refused while not initialized or for an empty position id).
 */
public class GDTAdSdk {
    static final int ERROR_NOT_INIT = 2001;
    static final int ERROR_NO_POS_ID = 2002;

    private static final GDTAdManager MANAGER = new GDTAdManager();
    private static String appId;

    /** Init succeeds for a non-empty app id. */
    public static void init(Context context, String appId) {
        if (!TextUtils.isEmpty(appId)) {
            GDTAdSdk.appId = appId;
        }
    }

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }

    /** The error a load for this position answers with, or null when it can be served. */
    public static AdError refuse(String posId) {
        if (appId == null) {
            return new AdError(ERROR_NOT_INIT, "GDTAdSdk is not initialized");
        }
        return TextUtils.isEmpty(posId) ? new AdError(ERROR_NO_POS_ID, "empty position id") : null;
    }

    public static class GDTAdManager {
        GDTAdManager() {
        }

        /** This app's buyer id, derived from its app id; throws while not initialized. */
        public String getBuyerId() {
            return UUID.nameUUIDFromBytes(initializedAppId().getBytes(StandardCharsets.UTF_8)).toString();
        }

        /** The data a bidding request carries for this position: version, app id and position id. */
        public String getSDKInfo(String posId) {
            return SDKStatus.getSDKVersion() + "|" + initializedAppId() + "|" + posId;
        }

        private static String initializedAppId() {
            if (appId == null) {
                throw new IllegalStateException("GDTAdSdk is not initialized");
            }
            return appId;
        }
    }
}
