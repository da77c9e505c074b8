/*
 * Holds a tag's id, name, description and icon, all parsed as strings from a JSON object under
 * decoded keys in the constructor; there are getters but no setters, so values only change by
 * building a new instance.
 */
package com.vivo.ad.model;

import lib.text.codec.strings.decode.StringDecoder;
import lib.text.codec.strings.decode.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdTagInteractiveInfo implements Serializable {
    private String desc;
    private String icon;
    private String id;
    private String name;

    public AdTagInteractiveInfo(JSONObject jsonObject) {
        // Each field is read once here, and nothing else in the class assigns them.
        this.id = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 110), jsonObject);
        this.name = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 53), jsonObject);
        this.desc = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 135), jsonObject);
        this.icon = JsonParserUtil.getString(StringDecoder.decode(new byte[0], 195), jsonObject);
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
