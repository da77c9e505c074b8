package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <挽留弹窗样式：触发行为（大于10时需接收应用商店的状态）><br>
 */
public class RetentionPopWinStyleConfig implements Serializable {

    private final int triggeringBehavior;

    public RetentionPopWinStyleConfig(JSONObject source) {
        triggeringBehavior = JsonParserUtil.getInt("triggeringBehavior", source);
    }

    public int getTriggeringBehavior() {
        return triggeringBehavior;
    }
}
