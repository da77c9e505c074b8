/*
 * Describes a rectangle by position and size, read as floats from JSON, together with a scale
 * factor set later through setModules. The raw getters return values as parsed, the converted
 * getters multiply them by the factor once it is above 0.01, and isUsable reports whether all four
 * values are non-negative. The no-argument constructor leaves the -1 defaults in place.
 */
package com.vivo.ad.model;

import lib.text.codec.strings.decode.StringDecoder;
import lib.text.codec.strings.decode.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AreaSize implements Serializable {
    private static final long serialVersionUID = -3049667683052040491L;
    /**
     * -1 marks a value as unset, so isUsable returns false until all four have non-negative
     * values; modulus starts at 0, meaning no scaling.
     */
    private float height = -1.0f;
    private float modulus = 0.0f;
    private float posX = -1.0f;
    private float posY = -1.0f;
    private float width = -1.0f;

    public AreaSize(JSONObject jsonObject) {
        // -1.0f is passed as the third argument, the same unset marker the fields start with.
        this.posX = JsonParserUtil.getFloat(StringDecoder.decode(new byte[0], 2), jsonObject, -1.0f);
        this.posY = JsonParserUtil.getFloat(ByteStringDecoder.decode(new byte[0], 100), jsonObject, -1.0f);
        this.width = JsonParserUtil.getFloat(StringDecoder.decode(new byte[0], 231), jsonObject, -1.0f);
        this.height = JsonParserUtil.getFloat(ByteStringDecoder.decode(new byte[0], 118), jsonObject, -1.0f);
    }

    public float getConvertedHeight() {
        return this.modulus < 0.01d ? this.height : this.height * this.modulus;
    }

    public float getConvertedPosX() {
        // A modulus of 0.01 or less returns the raw value; with modulus 1.5 and posX 40 the result
        // is 60.
        return this.modulus <= 0.01d ? this.posX : this.posX * this.modulus;
    }

    public float getConvertedPosY() {
        return this.modulus <= 0.01d ? this.posY : this.posY * this.modulus;
    }

    public float getConvertedWidth() {
        return this.modulus <= 0.01d ? this.width : this.width * this.modulus;
    }

    public float getHeight() {
        return this.height;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getPosY() {
        return this.posY;
    }

    public float getWidth() {
        return this.width;
    }

    public boolean isUsable() {
        return (this.posX < 0.0f || this.posY < 0.0f || this.height < 0.0f || this.width < 0.0f) ? false : true;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setModules(float modulus) {
        this.modulus = modulus;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public AreaSize() {
    }
}
