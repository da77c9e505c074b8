/*
 * Holds a button's animation code and color string, parsed from a JSON object under decoded keys;
 * the animation is read with -1 as the third argument to getInt, and both values are exposed only
 * through getters.
 */
package com.vivo.ad.model;

import lib.text.codec.strings.decode.StringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ButtonStyle implements Serializable {
    private int btnAnim;
    private String btnColor;

    public ButtonStyle(JSONObject jsonObject) {
        this.btnAnim = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 244), jsonObject, -1);
        this.btnColor = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 66), jsonObject);
    }

    public int getBtnAnim() {
        return this.btnAnim;
    }

    public String getBtnColor() {
        return this.btnColor;
    }
}
