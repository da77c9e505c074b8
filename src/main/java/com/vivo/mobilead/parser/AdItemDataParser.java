/*
 * Turns an ad response JSON object into a list of ADItemData, one per element of the response
 * array. Any status code other than 1 becomes a DataLoadError built from Error's server-code and
 * message conversions. For one specific code, when ad type is 5 and render style is 43, the
 * exit-float manager is told it has no ad before the error is thrown. A null response or a missing
 * array also ends in a DataLoadError with the client parse-exception code.
 */
package com.vivo.mobilead.parser;

import textcodec.core.runtime.decode.impl.StringDecoder;
import textcodec.core.runtime.decode.impl.ByteStringDecoder;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItemDataParser extends BaseParser {

    private static final String TAG = null;
    private int mAdType;
    private int mRenderStyle;

    public AdItemDataParser() {
    }

    /**
     * These two values are read only to decide whether to clear the exit-float flag; the
     * no-argument constructor leaves both at 0, so that branch cannot fire for such a parser.
     */
    public AdItemDataParser(int adType, int renderStyle) {
        this.mAdType = adType;
        this.mRenderStyle = renderStyle;
    }

    @Override
    public Object parseData(JSONObject dataJson) throws DataLoadError, JSONException {
        if (dataJson != null) {
            int code = JsonParserUtil.getInt(ByteStringDecoder.decode(new byte[]{}, 105), dataJson);
            String msg = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 144), dataJson);
            VADLog.d(StringDecoder.decode(new byte[]{}, 22), ByteStringDecoder.decode(new byte[]{}, 208) + code + StringDecoder.decode(new byte[]{}, 139) + msg);
            if (code != 1) {
                if (code == 20240401) {
                    if (mAdType == 5 && mRenderStyle == 43) {
                        UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                    }
                }
                throw new DataLoadError(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(code),
                        com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(code, msg));
            }
            JSONArray adItemArray = JsonParserUtil.getJSONArray(StringDecoder.decode(new byte[]{}, 52), dataJson);
            // An empty array yields an empty list, not an error; only a missing array falls
            // through to the exception at the end.
            List<ADItemData> list = new ArrayList<ADItemData>();
            if (adItemArray != null) {
                int len = adItemArray.length();
                for (int i = 0; i < len; i++) {
                    ADItemData adItemData = new ADItemData(adItemArray.getJSONObject(i));
                    list.add(adItemData);
                }
                return list;
            }
        }
        throw new DataLoadError(Error.ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 119));
    }
}
