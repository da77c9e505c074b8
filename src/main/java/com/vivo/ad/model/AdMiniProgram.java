/*
 * Reads an origin id and a path from a JSON object into two public fields, each under a decoded
 * key, and has no other behavior.
 */
package com.vivo.ad.model;

import lib.text.codec.strings.decode.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdMiniProgram implements Serializable {
    public String originId;
    public String path;

    public AdMiniProgram(JSONObject jsonObject) {
        this.originId = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 44), jsonObject);
        this.path = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[0], 32), jsonObject);
    }
}
