/*
 * Turns the splashBtn object of a strategy JSON into a two-level map of splash button styles,
 * keyed first by ad type and then by button kind.
 */
package com.vivo.mobilead.model;

import com.vivo.ad.model.SplashBtnConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Description: <策略中下发的广告配置：按广告类型、按钮类别分的开屏按钮样式><br>
 */
public class VivoAdConfig {
    /** 广告类型 -> (按钮类别 -> 按钮样式)，策略没有下发时为null */
    public HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap;

    public VivoAdConfig(JSONObject strategy) {
        JSONObject types = strategy == null ? null : strategy.optJSONObject("splashBtn");
        // A null strategy or a missing splashBtn leaves splashBtnMap null, while an empty
        // splashBtn object gives an empty map.
        if (types == null) {
            return;
        }
        splashBtnMap = new HashMap<>();
        for (Iterator<String> it = types.keys(); it.hasNext(); ) {
            String adType = it.next();
            JSONObject configs = types.optJSONObject(adType);
            // Entries whose value is not a JSON object are skipped at both levels.
            if (configs == null) {
                continue;
            }
            HashMap<String, SplashBtnConfig> map = new HashMap<>();
            for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject config = configs.optJSONObject(key);
                if (config != null) {
                    map.put(key, new SplashBtnConfig(config));
                }
            }
            try {
                // The inner map is built before the key is parsed, and a non-numeric ad type is
                // dropped. Example: {"3":{"a":{}},"x":{"b":{}}} keeps only 3 -> {a}.
                splashBtnMap.put(Integer.parseInt(adType), map);
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
