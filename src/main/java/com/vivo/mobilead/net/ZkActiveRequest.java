/*
 * Sends a GET request and hands the response stream to MaterialHelper to be stored under the
 * request URL. It reports a byte size and whether storing succeeded. parseNetworkResponse
 * estimates the size from the stream, lets a length header override that estimate, then stores the
 * stream. A class-wide lock serializes this across every instance.
 */
package com.vivo.mobilead.net;

import strings.crypt.runtime.decode.impl.AltStringDecoder;
import strings.crypt.runtime.decode.impl.StringDecoder;

import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.IOException;
import java.util.Map;

public class ZkActiveRequest extends Request<ZkActiveRequest.ZkDataLoadResponse>{

    private static final String TAG = AltStringDecoder.decode(new byte[]{}, 50);

    /**
     * Because it is static, one lock is shared by every instance. The zero-length array serves
     * only as a monitor.
     */
    private static byte[] LOCK = new byte[0];

    private String mUrl;

    public ZkActiveRequest(String url, DataLoadListener mDataLoadListener) {
        super(METHOD_GET, url, mDataLoadListener);
        mUrl = url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public ZkDataLoadResponse parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {
            ZkDataLoadResponse dataLoadResponse = new ZkDataLoadResponse();
            if (response != null && response.mInputStream != null) {
                try {
                    // available() counts only the bytes readable without blocking, so it is just a
                    // fallback estimate. An IOException leaves size at 0.
                    dataLoadResponse.size = response.mInputStream.available();
                } catch (IOException e) {
                }
            }

            // The size reported in the response headers, when given, is the whole length
            try {
                // A present, non-empty header replaces the estimate. A non-numeric header throws
                // NumberFormatException, which is swallowed, so the estimate stays.
                if (response != null
                        && response.mHeaders != null
                        && response.mHeaders.containsKey(StringDecoder.decode(new byte[]{}, 218))) {
                    String length = response.mHeaders.get(AltStringDecoder.decode(new byte[]{}, 7));
                    if (!TextUtils.isEmpty(length)) {
                        dataLoadResponse.size = Long.parseLong(length);
                    }
                }
            } catch (Exception exp) {
            }


            if (response != null && response.mInputStream != null) {
                // With no response or no stream, isSuccess stays false.
                boolean isSuccess = MaterialHelper.from().putZkFileUrl(mUrl, response.mInputStream);
                dataLoadResponse.isSuccess = isSuccess;
            }

            return dataLoadResponse;
        }
    }



    public static class ZkDataLoadResponse {

        public boolean isSuccess;

        public long size;
    }
}
