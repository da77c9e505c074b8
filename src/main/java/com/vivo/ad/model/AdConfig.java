package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <广告的展示与交互配置><br>
 */
public class AdConfig implements Serializable {

    private int showActiveReminder;
    private int activeReminderInterval;

    public AdConfig(JSONObject source) {
        showActiveReminder = JsonParserUtil.getInt("showActiveReminder", source);
        activeReminderInterval = JsonParserUtil.getInt("activeReminderInterval", source);
    }

    public int getShowActiveReminder() {
        return showActiveReminder;
    }

    public int getActiveReminderInterval() {
        return activeReminderInterval;
    }
}
