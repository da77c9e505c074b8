/*
 * Parses a strategy response: on status code 1 it passes the strategy object from the response to
 * StrategyManager.save and returns what that produces. Any other code becomes a DataLoadError
 * through Error's server-code conversions. Called directly with null, it returns null instead of
 * throwing, unlike BaseParser.doParseData.
 */
package com.vivo.mobilead.parser;

import textcodec.core.runtime.decode.impl.StringDecoder;
import textcodec.core.runtime.decode.impl.ByteStringDecoder;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class StrategyParser extends BaseParser {

    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject data) throws DataLoadError, JSONException {
        StrategyModel strategyModel = null;
        if (data != null) {
            VADLog.d(ByteStringDecoder.decode(new byte[]{}, 200), ByteStringDecoder.decode(new byte[]{}, 235) + data);
            int code = JsonParserUtil.getInt(ByteStringDecoder.decode(new byte[]{}, 144), data);
            String msg = JsonParserUtil.getString(ByteStringDecoder.decode(new byte[]{}, 201), data);
            VADLog.d(ByteStringDecoder.decode(new byte[]{}, 228), ByteStringDecoder.decode(new byte[]{}, 110) + code + ByteStringDecoder.decode(new byte[]{}, 208) + msg);
            if (code == 1) {
                JSONObject strategy = JsonParserUtil.getObject(ByteStringDecoder.decode(new byte[]{}, 74), data);
                // Both branches only log; save is called even when the strategy object is absent,
                // so StrategyManager decides what a null strategy yields.
                if (null == strategy) {
                    VADLog.d(StringDecoder.decode(new byte[]{}, 114), ByteStringDecoder.decode(new byte[]{}, 126));
                } else {
                    VADLog.d(StringDecoder.decode(new byte[]{}, 196), ByteStringDecoder.decode(new byte[]{}, 210));
                }
                strategyModel = StrategyManager.getInstance().save(strategy);
            } else {
                throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                        com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));
            }
        }

        // Null here means either data was null or save returned null, since every code other than
        // 1 has already thrown.
        return strategyModel;
    }
}
