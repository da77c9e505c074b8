/*
 * Carries the app being advertised: a numeric id, name, package, icon URL, version code and
 * description, each read from a JSON object by a typed JsonParserUtil getter under a decoded key.
 * It exposes them only through getters, and toString joins them into one line.
 */
package com.vivo.ad.model;

import lib.text.codec.strings.decode.StringDecoder;
import lib.text.codec.strings.decode.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppAdInfo implements Serializable {
    private String appPackage;
    private String description;
    private String iconUrl;
    private long id;
    private String name;
    private int versionCode;

    public AppAdInfo(JSONObject jsonObject) {
        // The id is read as a long and the version code as an int, matching their field types; the
        // other four are strings.
        this.id = JsonParserUtil.getLong(StringDecoder.decode(new byte[0], 235), jsonObject);
        this.name = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 230), jsonObject);
        this.appPackage = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 12), jsonObject);
        this.iconUrl = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 200), jsonObject);
        this.versionCode = JsonParserUtil.getInt(StringDecoder.decode(new byte[0], 210), jsonObject);
        this.description = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 40), jsonObject);
    }

    public String getAppPackage() {
        return this.appPackage;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    @Override
    public String toString() {
        // Name, package and icon URL are each followed by a literal quote; no literal quote
        // follows the numeric version code or the description, and the text ends with a single
        // closing brace.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(new byte[0], 241));
        builder.append(this.id);
        builder.append(StringDecoder.decode(new byte[0], 101));
        builder.append(this.name);
        builder.append("'");
        builder.append(StringDecoder.decode(new byte[0], 168));
        builder.append(this.appPackage);
        builder.append("'");
        builder.append(StringDecoder.decode(new byte[0], 138));
        builder.append(this.iconUrl);
        builder.append("'");
        builder.append(StringDecoder.decode(new byte[0], 166));
        builder.append(this.versionCode);
        builder.append(ByteStringDecoder.decode(new byte[0], 212));
        builder.append(this.description);
        builder.append("}");
        return builder.toString();
    }
}
