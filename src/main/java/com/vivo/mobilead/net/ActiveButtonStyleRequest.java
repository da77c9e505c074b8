/*
 * Downloads an action-button resource with a GET request and passes the response stream to
 * MaterialHelper, which stores it keyed by the request URL. The result tells whether storing
 * succeeded.
 */
package com.vivo.mobilead.net;

import strings.codec.runtime.core.decoder.StringDecoder;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

public class ActiveButtonStyleRequest extends Request<Boolean> {

    private static byte[] LOCK = new byte[0];

    private static final String TAG = StringDecoder.decode(new byte[]{}, 149);

    private String mUrl;

    public ActiveButtonStyleRequest(String url, DataLoadListener listener) {
        super(METHOD_GET, url, listener);
        this.mUrl = url;
    }

    @Override
    public Boolean parseNetworkResponse(DataLoadResponse response) {
        // A single class-wide lock serializes writes, so two responses never store files at the
        // same time.
        synchronized (LOCK) {
            boolean isSuccess = MaterialHelper.from().putActionButtonFile(mUrl, response.mInputStream);
            return isSuccess;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // No request parameters are sent; the URL is used as given.
        return null;
    }
}
