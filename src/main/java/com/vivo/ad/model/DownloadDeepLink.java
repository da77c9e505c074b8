/*
 * Extends the deeplink model with an integer type read from the same JSON object after the
 * superclass has parsed its own fields; a missing key leaves the type at 0.
 */
package com.vivo.ad.model;

import encoded.strings.runtime.codec.decoder.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class DownloadDeepLink extends Deeplink{

    private int type;

    public DownloadDeepLink(JSONObject source) {
        super(source);
        type = JsonParserUtil.getInt(ByteStringDecoder.decode(new byte[]{}, 34), source, 0);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
