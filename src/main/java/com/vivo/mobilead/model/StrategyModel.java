/*
 * Wraps the strategy JSON without parsing it. getSource hands back the same object, so any change
 * made to it is shared.
 */
package com.vivo.mobilead.model;

import org.json.JSONObject;

/**
 * Description: <服务器下发的广告策略><br>
 */
public class StrategyModel {

    private final JSONObject source;

    public StrategyModel(JSONObject source) {
        this.source = source;
    }

    public JSONObject getSource() {
        return source;
    }
}
