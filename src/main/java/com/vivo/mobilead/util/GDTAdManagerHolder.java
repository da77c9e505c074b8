/*
 * Wraps the GDT ad SDK: init passes the context and app id through, and getSdkToken collects SDK
 * values into a string map.
 */
package com.vivo.mobilead.util;

import obfuscation.runtime.support.strings.decoder.StringDecoder;
import obfuscation.runtime.support.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.vivo.mobilead.manager.StrategyManager;

import java.util.HashMap;
import java.util.Map;

public class GDTAdManagerHolder {
    public static void init(Context context, String appId) {
        GDTAdSdk.init(context, appId);
    }

    public static Map<String, String> getSdkToken(String appId) {
        // Four keys are preset to "", so callers get them even when appId is empty.
        Map<String, String> map = new HashMap<>();
        map.put(ByteStringDecoder.decode(new byte[]{}, 2), "");
        map.put(StringDecoder.decode(new byte[]{}, 35), "");
        map.put(ByteStringDecoder.decode(new byte[]{}, 114), "");
        map.put(StringDecoder.decode(new byte[]{}, 210), "");
        if (TextUtils.isEmpty(appId)) {
            return map;
        }
        // The puts run in order, and any exception is swallowed. Entries put before a failing call
        // stay in the map, and the ones after it are skipped.
        try {
            map.put(StringDecoder.decode(new byte[]{}, 223), GDTAdSdk.getGDTAdManger().getBuyerId());
            map.put(StringDecoder.decode(new byte[]{}, 243), GDTAdSdk.getGDTAdManger().getSDKInfo(appId));
            map.put(ByteStringDecoder.decode(new byte[]{}, 107), appId);
            map.put(ByteStringDecoder.decode(new byte[]{}, 69), StrategyManager.getInstance().getGDTAppId());
        } catch (Exception e) {
        }
        return map;
    }
}
