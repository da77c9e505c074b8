/*
 * Describes one monitoring URL with a numeric type and level, parsed from JSON under decoded keys.
 * Because it is Comparable by level, a collection of these sorts with lower levels first, and
 * toString prints type, level and url on one line.
 */
package com.vivo.ad.model;

import lib.text.codec.strings.decode.StringDecoder;
import lib.text.codec.strings.decode.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMonitorUrl implements Comparable<AdMonitorUrl>, Serializable {
    private int level;
    private int type;
    private String url;

    public AdMonitorUrl(JSONObject jsonObject) {
        this.type = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 102), jsonObject);
        this.level = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 25), jsonObject);
        this.url = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 214), jsonObject);
    }

    public int getLevel() {
        return this.level;
    }

    public int getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // The quotes after level and url are appended literally, while the labels before each
        // value come from decoder calls.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[0], 223));
        builder.append(this.type);
        builder.append(ByteStringDecoder.decode(new byte[0], 190));
        builder.append(this.level);
        builder.append("'");
        builder.append(ByteStringDecoder.decode(new byte[0], 60));
        builder.append(this.url);
        builder.append("'}");
        return builder.toString();
    }

    @Override // java.lang.Comparable
    public int compareTo(AdMonitorUrl adMonitorUrl) {
        // Orders ascending by level: levels 1 and 3 give 1 - 3 = -2, so the level-1 entry sorts
        // first; equal levels compare as 0.
        return getLevel() - adMonitorUrl.getLevel();
    }
}
