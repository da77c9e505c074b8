/*
 * Base for response parsers: doParseData rejects null input with a NO_DATA DataLoadError and
 * otherwise delegates to the subclass's parseData, so a subclass reached through it never receives
 * null.
 */
package com.vivo.mobilead.parser;

import textcodec.core.runtime.decode.impl.ByteStringDecoder;

import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析相应的网络请求返回数据，并转换成相应的对象实体
 */

public abstract class BaseParser extends ParserField {

    private static final String TAG = null;

    public abstract Object parseData(JSONObject data) throws DataLoadError, JSONException;

    public Object doParseData(JSONObject data) throws DataLoadError, JSONException {
        if (data == null) {
            throw new DataLoadError(Error.ClientAdErrorCode.NO_DATA, ByteStringDecoder.decode(new byte[]{}, 152));
        }

        return parseData(data);
    }
}
