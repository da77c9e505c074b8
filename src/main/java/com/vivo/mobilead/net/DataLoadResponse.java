/*
 * Holds one HTTP response: the body stream and the header map, kept exactly as they were given to
 * the constructor.
 */
package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/**
 * Description: <一次HTTP应答：正文流与应答头><br>
 */
public class DataLoadResponse {

    public final InputStream mInputStream;
    public final Map<String, String> mHeaders;

    public DataLoadResponse(InputStream inputStream, Map<String, String> headers) {
        this.mInputStream = inputStream;
        this.mHeaders = headers;
    }
}
