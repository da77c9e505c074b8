/*
 * Parses a deeplink object into a status and a url, with status falling back to 0 when absent.
 * Subclasses only change the type.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <广告的deeplink：唤起地址与是否可用（status为1时可用）><br>
 */
public class Deeplink implements Serializable {

    private int status;
    private String url;

    public Deeplink(JSONObject source) {
        status = JsonParserUtil.getInt("status", source, 0);
        url = JsonParserUtil.getString("url", source);
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
