/*
 * Reads a retention pop-up style's triggering behaviour and award hint prefix from JSON once. Both
 * values are then exposed through getters and setters, so other code can change either one after
 * parsing.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <挽留弹窗样式：触发行为（大于10时需接收应用商店的状态）><br>
 */
public class RetentionPopWinStyleConfig implements Serializable {

    private int triggeringBehavior;

    public RetentionPopWinStyleConfig(JSONObject source) {
        triggeringBehavior = JsonParserUtil.getInt("triggeringBehavior", source);
        // awardHintPrefix is declared below the constructor but is still assigned here.
        awardHintPrefix = JsonParserUtil.getString("awardHintPrefix", source);
    }

    public int getTriggeringBehavior() {
        return triggeringBehavior;
    }

    private String awardHintPrefix;

    public void setTriggeringBehavior(int triggeringBehavior) {
        this.triggeringBehavior = triggeringBehavior;
    }

    /**
     * 挽留弹窗中间文案的奖励前缀，未下发为空
     */
    public String getAwardHintPrefix() {
        return awardHintPrefix;
    }

    public void setAwardHintPrefix(String awardHintPrefix) {
        this.awardHintPrefix = awardHintPrefix;
    }
}
