/*
 * Holds bidding data read once from a JSON object: an integer source type and a load parameter
 * string. Both are exposed only through getters with no setters, so the values stay as parsed.
 */
package com.vivo.ad.model;

import encoded.strings.runtime.codec.decoder.StringDecoder;
import encoded.strings.runtime.codec.decoder.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class IntegrationBiddingInfo {

    private int sourceType;

    private String loadParam;

    public IntegrationBiddingInfo(JSONObject source) {
        sourceType = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 8), source);
        loadParam = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[]{}, 208), source);
    }

    public String getLoadParam() {
        return loadParam;
    }

    public int getSourceType() {
        return sourceType;
    }
}
