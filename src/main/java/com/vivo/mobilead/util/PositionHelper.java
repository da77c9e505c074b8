/*
 * Reads the aggregation settings out of the strategy JSON held by StrategyManager, fetching the
 * current model again on every call instead of caching it. Each public method walks one top-level
 * object (positions, timeouts or testToast). A missing level at any depth falls back to an empty
 * map or to DEFAULT_TIMEOUT. Every call builds a new HashMap, so results from separate calls never
 * share state.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Description: <聚合广告位的配置，取自服务器下发的策略：广告位下各媒体源的广告位ID、优先级与权重，
 * 各广告类型的聚合等待时间，测试模式下胜出媒体源的提示文字><br>
 */
public class PositionHelper {

    /**
     * 策略未给出时的聚合等待时间（毫秒）
     */
    public static final int DEFAULT_TIMEOUT = 5000;

    /**
     * Returns null when no strategy model is loaded yet; every caller treats that exactly like a
     * strategy with no entries.
     */
    private static JSONObject strategy() {
        StrategyModel model = StrategyManager.getInstance().getStrategyModel();
        return model == null ? null : model.getSource();
    }

    /**
     * 广告位下配置的各媒体源，以媒体源为键；没有配置时为空表
     */
    public static HashMap<Integer, PositionUnit> getPositionUnits(String positionId) {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        JSONObject strategy = strategy();
        JSONObject positions = strategy == null ? null : strategy.optJSONObject("positions");
        // A null positionId gives the same empty map as an unknown one, because the lookup is
        // skipped before optJSONArray is reached.
        JSONArray sources = positions == null || positionId == null ? null : positions.optJSONArray(positionId);
        if (sources == null) {
            return units;
        }
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.optJSONObject(i);
            if (source == null) {
                continue;
            }
            PositionUnit unit = new PositionUnit();
            unit.sourceType = source.optInt("sourceType", -1);
            unit.posId = source.optString("posId", "");
            unit.priority = source.optInt("priority", Integer.MAX_VALUE);
            unit.showFactor = (float) source.optDouble("showFactor", 0);
            // Entries without a positive sourceType or a non-empty posId are dropped. Two entries
            // with the same sourceType leave only the later one: sources 2 then 2 keep the second
            // unit.
            if (unit.sourceType > 0 && !unit.posId.isEmpty()) {
                units.put(unit.sourceType, unit);
            }
        }
        return units;
    }

    /**
     * 某广告类型的聚合等待时间（毫秒）
     */
    public static Integer getTimeout(int adType) {
        JSONObject strategy = strategy();
        JSONObject timeouts = strategy == null ? null : strategy.optJSONObject("timeouts");
        // The timeout is keyed by the ad type as a decimal string. With timeouts {"3":3000},
        // adType 3 yields 3000. A missing key, 0 or a negative value falls through to
        // DEFAULT_TIMEOUT.
        int timeout = timeouts == null ? 0 : timeouts.optInt(String.valueOf(adType), 0);
        return timeout > 0 ? timeout : DEFAULT_TIMEOUT;
    }

    /**
     * 测试模式下各媒体源胜出时的提示文字，以媒体源为键；非测试模式为空表
     */
    public static HashMap<Integer, String> getToast() {
        HashMap<Integer, String> toasts = new HashMap<>();
        JSONObject strategy = strategy();
        JSONObject test = strategy == null ? null : strategy.optJSONObject("testToast");
        if (test == null) {
            return toasts;
        }
        Iterator<String> keys = test.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Keys that are not integers are skipped without error, so {"1":"a","x":"b"} gives
                // {1:"a"}.
                toasts.put(Integer.parseInt(key), test.optString(key));
            } catch (NumberFormatException ignored) {
            }
        }
        return toasts;
    }
}
