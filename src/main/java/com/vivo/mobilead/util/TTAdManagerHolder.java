/*
 * Wraps the TTAdSdk static entry points for setup, the init check and ad manager access, and
 * builds bidding-token maps from them. init must have succeeded before a token is fetched; until
 * then the token methods return an empty map.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 头条(穿山甲)SDK的初始化、广告管理器和竞价token<br>
 */
public class TTAdManagerHolder {
    private static final String TOKEN_KEY = "ttToken";

    public static void init(Context context, String appId) {
        TTAdSdk.init(context, appId);
    }

    public static boolean isInit() {
        return TTAdSdk.isInitSuccess();
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    /**
     * Builds a slot that carries only the position id and delegates to the AdSlot overload.
     */
    public static Map<String, String> getSdkToken(String posId, int adType) {
        return getSdkToken(new AdSlot.Builder().setCodeId(posId).build(), adType);
    }

    /**
     * Always returns a new, mutable map: empty when the SDK is not initialized, otherwise holding
     * the bidding token under the ttToken key.
     */
    public static Map<String, String> getSdkToken(AdSlot adSlot, int adType) {
        Map<String, String> map = new HashMap<>();
        if (isInit()) {
            map.put(TOKEN_KEY, get().getBiddingToken(adSlot, adType));
        }
        return map;
    }
}
