/*
 * Wraps interaction data from a JSON object: a screen orientation that defaults to 0 when absent,
 * and an interaction URL.
 */
package com.vivo.ad.model;

import encoded.strings.runtime.codec.decoder.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 携带互动信息
 */
public class InteractInfo implements Serializable {

    private Integer screenOrientation; // 屏幕方向
    private String interactUrl;
    /**
     * Not set by the constructor, so it stays false until a caller assigns it directly.
     */
    public boolean isZkUrl;

    public InteractInfo(JSONObject json) {
        screenOrientation = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 157), json, 0);
        interactUrl = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 64), json);
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }
}
