/*
 * Describes an e-commerce target of an ad: a type, a target type, a URL and an optional color
 * list, built either directly from values or from a JSON object.
 */
package com.vivo.ad.model;

import encoded.strings.runtime.codec.decoder.StringDecoder;
import encoded.strings.runtime.codec.decoder.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ECommerce implements Serializable {

    private int type;
    private int targetType;
    private String url;
    /**
     * Null unless set through a constructor or setColors; see the JSON constructor for when it is
     * filled.
     */
    private int[] colors;

    public ECommerce(int type, int targetType, String url) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
    }

    public int[] getColors() {
        return colors;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url, int[] colors) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
        this.colors = colors;
    }

    /**
     * Colors are parsed only when targetType is 2. Otherwise, or when the list is missing or
     * empty, colors stays null. Each string is converted with ColorUtil in list order, so two
     * entries give a two-element array with the first color at index 0.
     */
    public ECommerce(JSONObject json) {
        type = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 49), json);
        targetType = JsonParserUtil.getInt(ByteStringDecoder.decode(new byte[]{}, 195), json);
        url = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[]{}, 13), json);
        if (targetType == 2) {
            List<String> colorsStr = JsonParserUtil.getStringArray(ByteStringDecoder.decode(new byte[]{}, 86), json);
            if (colorsStr != null && !colorsStr.isEmpty()) {
                colors = new int[colorsStr.size()];
                int i = 0;
                for (String str : colorsStr) {
                    colors[i] = ColorUtil.parseColor(str);
                    i++;
                }
            }
        }
    }
}
