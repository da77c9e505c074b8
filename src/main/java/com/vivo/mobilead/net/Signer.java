/*
 * Builds a request signature from three parts joined by carriage returns: the upper-cased key, the
 * URL path, and a sorted, URL-encoded parameter string with a fixed suffix. The joined text is
 * hashed by MD5Utils.MD5 into lowercase hex.
 */
package com.vivo.mobilead.net;

import ad.support.util.text.codec.StringDecoder;
import ad.support.util.text.codec.ByteStringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class Signer {

    public static final char CARRIAGE = '\r';

    private static final String TAG = null;

    private static final String KEY = null;

    public static final String DEFAULT_ENCODING = null;

    private static final String APP_SECRET = null;

    public static final String DEFAULT_SIGNKEY = null;

    public static String makeSign(String key, String urlStr, Map<String, String> params)
            throws Exception {
        // A malformed URL throws MalformedURLException to the caller. Only the path is signed, so
        // any query already in urlStr is ignored.
        URL url = new URL(urlStr);
        VADLog.d(ByteStringDecoder.decode(new byte[]{}, 22), ByteStringDecoder.decode(new byte[]{}, 21) + url.getPath());
        // For key "abc", path "/v1/x" and params {b=2, a=1}, content is "ABC\r/v1/x\r" followed by
        // the a entry, then the b entry, then the suffix.
        String content = key.toUpperCase() + CARRIAGE + url.getPath() + CARRIAGE
                + getQueryString(params);
        String sign = MD5Utils.MD5(content);
        return sign;
    }

    private static String getQueryString(Map<String, String> data) throws Exception {
        // TreeMap orders entries by key, so the signature does not depend on the caller's map
        // iteration order; a null key would throw NullPointerException on put.
        SortedMap<String, String> sortData = new TreeMap<String, String>();
        StringBuilder content = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String value = "";
                if (!TextUtils.isEmpty(entry.getValue())) {
                    value = URLEncoder.encode(entry.getValue(), ByteStringDecoder.decode(new byte[]{}, 192));
                } else {
                    // Null or empty values are stored unencoded, and StringBuilder later appends a
                    // null value as the text "null".
                    value = entry.getValue();
                }
                sortData.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> entry : sortData.entrySet()) {
                if (content.length() > 0) {
                    content.append(StringDecoder.decode(new byte[]{}, 68));
                }
                content.append(entry.getKey()).append(StringDecoder.decode(new byte[]{}, 229)).append(entry.getValue());
            }
        } catch (UnsupportedEncodingException e) {
            throw new Exception(e);
        }
        // The suffix is always added after the parameters, even when the map is empty.
        return content.append(StringDecoder.decode(new byte[]{}, 167))
                .append(ByteStringDecoder.decode(new byte[]{}, 13))
                .append(StringDecoder.decode(new byte[]{}, 215))
                .append(StringDecoder.decode(new byte[]{}, 172))
                .toString();
    }

}
