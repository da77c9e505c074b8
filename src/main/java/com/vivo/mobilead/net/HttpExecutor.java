/*
 * Runs one HTTP request described by a Request and hands the outcome back through a Handler.
 * doRequest first rejects the call when the device reports no connection or when a required cipher
 * step failed. For POST it turns the request's params into a form-encoded body, opens the
 * connection (HTTPS gets TLS setup from HttpUtils) and sends it. A 200 reply goes to the request's
 * own parser. Whatever happens, exactly one deliverError or deliverResponse is posted to the
 * handler. The network work blocks the calling thread.
 */
package com.vivo.mobilead.net;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.ByteStringDecoder;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Extends RequestConstants to reach the method constants, such as METHOD_POST, that doRequest
 * compares against.
 */
public class HttpExecutor extends RequestConstants {

    private static final String TAG = null;
    /**
     * The callbacks are posted here, so they run on this handler's thread rather than on the
     * thread doing the request.
     */
    private Handler mUIHandler;
    private Request mRequest;

    public HttpExecutor(Request request, Handler uiHandler) {
        mRequest = request;
        mUIHandler = uiHandler;
    }

    /**
     * Delegates straight to doRequest. The caller's thread blocks until the request completes or
     * times out.
     */
    public void performRequest(final boolean debug) {
        doRequest(debug);
    }

    public void doRequest(boolean debug) {
        // The connectivity check runs only when the helper has a context; without one the request
        // goes ahead.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            deliverError(new DataLoadError(Error.ClientAdErrorCode.NET_ERROR, StringDecoder.decode(new byte[]{}, 97)));
            return;
        }

        String endPoint = mRequest.getUrl();
        // A request that needs encryption but whose cipher step failed is rejected before any
        // connection is opened.
        if (mRequest.isNeedCiper() && !mRequest.isCiperSuccess()) {
            deliverError(new DataLoadError(Error.ClientAdErrorCode.CIPER_ERROR, ByteStringDecoder.decode(new byte[]{}, 151)));
            return;
        }
        int method = mRequest.getMethod();
        Uri.Builder builder = new Uri.Builder();

        // Only POST collects params. Any other method ends up with an empty body string.
        if (method == METHOD_POST) {
            Map<String, String> params = mRequest.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Entries with an empty key or value are dropped, so {"a":"", "b":"x"} contributes
                // only b.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                VADLog.d(ByteStringDecoder.decode(new byte[]{}, 120), ByteStringDecoder.decode(new byte[]{}, 105) + key + ByteStringDecoder.decode(new byte[]{}, 30) + value.length() + StringDecoder.decode(new byte[]{}, 155) + value);
                try {
                    key = URLEncoder.encode(key, ByteStringDecoder.decode(new byte[]{}, 73));
                    value = URLEncoder.encode(value, ByteStringDecoder.decode(new byte[]{}, 112));
                    VADLog.d(ByteStringDecoder.decode(new byte[]{}, 19), ByteStringDecoder.decode(new byte[]{}, 79) + value.length());
                } catch (Exception e) {
                    e.printStackTrace();

                    // A failed encoding aborts the whole request, not just the one entry.
                    deliverError(new DataLoadError(Error.ClientAdErrorCode.UNKNOWN_ERROR, StringDecoder.decode(new byte[]{}, 110)));
                    return;
                }
                builder.appendQueryParameter(key, value);
            }
        }

        // getEncodedQuery is null when nothing was appended. It becomes "" so the fixed-length
        // body below has a length of 0 rather than failing.
        String postData = builder.build().getEncodedQuery();
        if (postData == null) {
            postData = "";
        }
        Map<String, String> headers = new HashMap<>();
        VADLog.d(ByteStringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 141) + endPoint);
        HttpURLConnection conn = null;
        Object response = null;
        BufferedOutputStream wr = null;
        OutputStream os = null;
        InputStream is = null;
        try {
            conn = createUrlConnection(endPoint);
            // Connect and read each have their own 10-second limit, so a slow request can block
            // for roughly 20 seconds.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            switch (method) {
                case 1:
                    conn.setRequestMethod(ByteStringDecoder.decode(new byte[]{}, 186));
                    break;
                case 2:
                    conn.setDoOutput(true);
                    // Fixed-length streaming must be set before getOutputStream, which is why it
                    // comes first in this branch.
                    conn.setFixedLengthStreamingMode(postData.getBytes().length);
                    conn.setRequestMethod(ByteStringDecoder.decode(new byte[]{}, 90));
                    os = conn.getOutputStream();
                    wr = new BufferedOutputStream(os);
                    wr.write(postData.getBytes(mRequest.getParamsEncoding()));
                    wr.flush();
                    wr.close();
                    os.close();
                    break;
            }
            // Reading the header fields makes the connection send the request and wait for the
            // reply if that has not happened yet.
            Map<String, String> responseHeaders = HttpUtils.convertHeaders(conn.getHeaderFields());
            int responseCode = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, leaves response null and ends
            // as NET_ERROR.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                try {
                    // Parsing happens here, inside the try, because the finally block closes the
                    // input stream afterwards.
                    response = mRequest.parseNetworkResponse(new DataLoadResponse(is, responseHeaders));
                } catch (DataLoadError error) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 191), ByteStringDecoder.decode(new byte[]{}, 89) + error);
                    response = null;
                }
            }
            VADLog.d(StringDecoder.decode(new byte[]{}, 0), ByteStringDecoder.decode(new byte[]{}, 156) + false);
        } catch (EOFException eof) {
            eof.printStackTrace();
        } catch (IOException io) {
            io.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing runs even after a failure. The close-quietly helper is applied to wr and os,
            // which were already closed on the POST path.
            try {
                StreamUtility.closeQuietly(wr);
                StreamUtility.closeQuietly(os);
                StreamUtility.closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                VADLog.e(ByteStringDecoder.decode(new byte[]{}, 25), ByteStringDecoder.decode(new byte[]{}, 112) + e);
            }
        }
        // Failed connections, non-200 responses and parse failures all end here with no response
        if (response == null) {
            deliverError(new DataLoadError(Error.ClientAdErrorCode.NET_ERROR, StringDecoder.decode(new byte[]{}, 210)));
        } else {
            deliverResponse(response);
        }
    }


    /**
     * A malformed URL raises MalformedURLException, an IOException, which doRequest's IOException
     * handler catches.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL newURL = new URL(url);
        HttpURLConnection newConn = (HttpURLConnection) newURL.openConnection();
        if (newConn instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) newConn);
        }
        return newConn;
    }

    /**
     * The error is posted rather than called directly, so the request's callback runs on the
     * handler's thread. With a null request or handler the error is silently dropped.
     */
    private void deliverError(final DataLoadError error) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryError(error);
                }
            });
        }
    }


    /**
     * Mirrors deliverError for a successful parse. The parsed object is passed on unchanged to the
     * request's delivery callback.
     */
    private void deliverResponse(final Object response) {
        if (mRequest != null && mUIHandler != null) {
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryResponse(response);
                }
            });
        }
    }

}
