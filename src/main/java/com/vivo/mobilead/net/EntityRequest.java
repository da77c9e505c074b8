/*
 * Requests data from the ad server and turns the JSON reply into an object through a BaseParser.
 * The constructor attaches general parameters. getUrl then builds the final URL once and caches
 * it. For GET, parameters go into the query string, which is encrypted with a random key when
 * possible and then signed. For other methods, sensitive parameters are encrypted inside the map
 * and their plaintext copies removed. parseNetworkResponse reads the stream, decodes it by
 * charset, decrypts it, parses the JSON and delegates to the parser.
 */
package com.vivo.mobilead.net;

import strings.codec.runtime.core.decoder.StringDecoder;
import strings.codec.runtime.core.decoder.ByteStringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.parser.BaseParser;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.VivoCipher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRequest extends Request {

    /**
     * Never null after construction; for non-GET requests getUrl rewrites its entries in place.
     */
    public HashMap<String, String> mParams;
    private BaseParser mBaseParser;
    private String mRequestUrl;

    private static final String TAG = null;


    public EntityRequest(int method, String url, HashMap<String, String> params, DataLoadListener listener, BaseParser parser) {
        super(method, url, listener);
        this.mParams = params;
        this.mBaseParser = parser;
        // Ciphering is on by default, so getUrl takes the encrypting path unless it is turned off.
        setNeedCiper(true);
        // A null map is replaced with an empty one so general parameters and encrypted values can
        // always be written to it.
        if (mParams == null) {
            mParams = new HashMap<String, String>();
        }
        UrlHelpers.appendGreneralInfomation(mParams);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public String getUrl() {
        // The result is cached, so the parameter rewriting below runs only once, unless the stored
        // URL is empty.
        if (TextUtils.isEmpty(mRequestUrl)) {
            VivoCipher cipher = VivoCipher.getInstance();
            String url = super.getUrl();
            // Starting at true means a request with ciphering off still reports cipher success.
            boolean isCiphySuc = true;
            String ciphryUrl = "";
            byte[] poseidonKey = null;
            if (getMethod() == METHOD_GET) {
                String paramsedUrl = UrlHelpers.addParams(url, mParams);
                if (isNeedCiper()) {
                    try {
                        poseidonKey = cipher.generateAdvRandomKey();
                        ciphryUrl = cipher.toSecurityUrl(paramsedUrl, poseidonKey);
                        isCiphySuc = true;

                    } catch (Throwable e) {
                        // If encryption fails, the branch below signs and sends the plaintext
                        // parameterised URL instead.
                        isCiphySuc = false;
                        VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 219), ByteStringDecoder.decode(new byte[]{}, 139) + e.getMessage());
                    }
                }
                if (isNeedCiper() && isCiphySuc) {

                    // The signature covers both the plain and the encrypted URL, then is appended
                    // to the encrypted one.
                    String sign = HttpUtils.makeSign(paramsedUrl, false, ciphryUrl, false);

                    mRequestUrl = HttpUtils.appendQueryParam(ciphryUrl, ByteStringDecoder.decode(new byte[]{}, 211), sign);
                } else {
                    String sign = HttpUtils.makeSign(paramsedUrl, true, "", false);
                    mRequestUrl = HttpUtils.appendQueryParam(paramsedUrl, ByteStringDecoder.decode(new byte[]{}, 181), sign);
                }
                VADLog.d(ByteStringDecoder.decode(new byte[]{}, 181), ByteStringDecoder.decode(new byte[]{}, 71) + mRequestUrl);
            } else {

                mRequestUrl = url;
                if (isNeedCiper()) {
                    try {
                        poseidonKey = cipher.generateAdvRandomKey();
                        // Only keys listed by getNeedCiperKeys are encrypted; their encrypted
                        // entries are merged into mParams with putAll, replacing any entries with
                        // the same keys.
                        Map<String, String> senstiveParams = UrlHelpers.getNeedEncrParams(mParams, UrlHelpers.getNeedCiperKeys());
                        Map<String, String> ciPherStr = cipher.toSecurityMap(senstiveParams, poseidonKey);
                        if (ciPherStr != null && ciPherStr.size() > 0) {
                            mParams.putAll(ciPherStr);
                        }
                    } catch (Throwable e) {

                        isCiphySuc = false;

                        ReportManager.getInstance().sendCipherFailure(e);
                        VOpenLog.w(StringDecoder.decode(new byte[]{}, 186), ByteStringDecoder.decode(new byte[]{}, 121) + e.getMessage());
                    }
                }

                // Runs after the encrypted entries are merged and before the plaintext keys are
                // removed, so it sees both.
                HttpUtils.processUrl(mRequestUrl, mParams);

                // Plaintext sensitive keys are removed only when encryption succeeded; after a
                // failure they stay and are sent unencrypted.
                if (isNeedCiper() && isCiphySuc) {


                    String[] needEncs = UrlHelpers.getNeedCiperKeys();

                    for (String key : needEncs) {

                        mParams.remove(key);
                    }

                }
            }
            setCiperSuccess(isCiphySuc);
        }
        return mRequestUrl;
    }

    @Override
    public Object parseNetworkResponse(DataLoadResponse response) throws DataLoadError {

        String json;
        try {
            // Starts empty so a failed stream read still yields a string; the decrypt and JSON
            // steps below then decide how an empty body fails.
            byte[] responseData = new byte[0];
            try {
                responseData = HttpUtils.inputStreamToByteArray(response.mInputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
            json = new String(responseData, HttpUtils.parseCharset(response.mHeaders, StringDecoder.decode(new byte[]{}, 248)));
        } catch (UnsupportedEncodingException e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 70), e);
            throw new DataLoadError(Error.ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 13));
        }
        JSONObject jsonBody;
        try {
            // A JSONException maps to DATA_PARSE_ERROR, while any other failure, including during
            // decryption, maps to DATA_PARSE_EXCEPTION.
            String entity = HttpUtils.getDecryptEntity(json);
            jsonBody = new JSONObject(entity);
            VADLog.d(ByteStringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 84) + entity);
        } catch (JSONException e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 49), ByteStringDecoder.decode(new byte[]{}, 54), e);
            throw new DataLoadError(Error.ClientAdErrorCode.DATA_PARSE_ERROR, ByteStringDecoder.decode(new byte[]{}, 109));
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 126), ByteStringDecoder.decode(new byte[]{}, 31), e);
            throw new DataLoadError(Error.ClientAdErrorCode.DATA_PARSE_EXCEPTION, ByteStringDecoder.decode(new byte[]{}, 153));
        }
        try {
            // Without a parser the result is null; a parser JSONException is logged and then
            // reported through the throw below.
            return mBaseParser != null ? mBaseParser.doParseData(jsonBody) : null;
        } catch (JSONException e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 255), ByteStringDecoder.decode(new byte[]{}, 173), e);
        }
        throw new DataLoadError(Error.ClientAdErrorCode.DATA_PARSE_EXCEPTION, StringDecoder.decode(new byte[]{}, 13));
    }
}
