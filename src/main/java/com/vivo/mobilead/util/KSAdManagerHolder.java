/*
 * Initializes the com.kwad.sdk KsAdSDK and gets its bidding request token for an ad position.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 快手SDK的初始化和竞价token<br>
 */
public class KSAdManagerHolder {
    private static final String TOKEN_KEY = "ksToken";

    public static void init(Context context, String appId) {
        KsAdSDK.init(context, appId);
    }

    public static boolean isInit() {
        return KsAdSDK.isInitSuccess();
    }

    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> map = new HashMap<>();
        try {
            // Before a successful init the map comes back empty, so requests carry no token.
            if (isInit()) {
                // The position id must parse as a long; a null or non-numeric id throws
                // NumberFormatException, caught below, and the map stays empty.
                KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
                map.put(TOKEN_KEY, KsAdSDK.getLoadManager().getBidRequestToken(scene));
            }
        } catch (NumberFormatException e) {
            // 广告位id不是数字: 不带token
        }
        return map;
    }
}
