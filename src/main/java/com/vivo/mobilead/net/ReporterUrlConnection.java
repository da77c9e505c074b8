/*
 * Sends a report by making one HTTP request to a given URL and returns whether the server answered
 * with a status from 200 to 399. The request is skipped when a context exists and
 * NetUtils.isConnectNull is true for it. The connection is built through createUrlConnection,
 * which applies HttpUtils TLS setup to HTTPS. Every exit path disconnects the connection before
 * returning or rethrowing.
 */
package com.vivo.mobilead.net;

import ad.support.util.text.codec.ByteStringDecoder;
import ad.support.util.text.codec.StringDecoder;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 上报请求实现
 *
 */
public class ReporterUrlConnection extends RequestConstants {
    private static final String TAG = null;


    /**
     * HTTP 请求实现
     *
     */
    public boolean doRequestReport(String url) {
        // The connectivity check only runs when a context is available; with a null context the
        // request is still attempted.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            return false;
        }
        boolean result = false;
        HttpURLConnection connection = null;
        try {
            try {
                // 创建并配置 HttpUrlConnection 对象
                connection = createUrlConnection(new URL(url));
                // Connect and read each get their own 10,000 ms limit, so a stalled server cannot
                // block the call indefinitely.
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setDoOutput(false);
                connection.setUseCaches(false);
                // The request method and header name come from decoded constants; the header value
                // is the user agent string from PrivacyHelper.
                connection.setRequestMethod(ByteStringDecoder.decode(new byte[]{}, 214));
                connection.setRequestProperty(StringDecoder.decode(new byte[]{}, 202), PrivacyHelper.from().getVivoUa());

                //解析数据返回 是否成功
                int responseCode = connection.getResponseCode();
                VADLog.d(StringDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 32) + responseCode);
                // Redirect codes count as success too; for example 204 or 302 gives true, while
                // 404 or 500 gives false.
                result = responseCode >= 200 && responseCode <= 399;
            } catch (EOFException e1) {
                VADLog.e(ByteStringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 152), e1);
                try {
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    VADLog.e(ByteStringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 80) + e);
                }
                return result;
            } catch (IOException e2) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 176), ByteStringDecoder.decode(new byte[]{}, 87), e2);
                try {
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 90), ByteStringDecoder.decode(new byte[]{}, 183) + e);
                }
                return result;
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 17), ByteStringDecoder.decode(new byte[]{}, 139), e);
                try {
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    StreamUtility.closeQuietly(new Closeable[]{null});
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (Exception closeError) {
                    VADLog.e(StringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 191) + closeError);
                }
                return result;
            }
        } catch (Throwable t) {
            try {
                StreamUtility.closeQuietly(new Closeable[]{null});
                StreamUtility.closeQuietly(new Closeable[]{null});
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                VADLog.e(ByteStringDecoder.decode(new byte[]{}, 99), ByteStringDecoder.decode(new byte[]{}, 39) + e);
            }
            throw t;
        }
        // Only the successful path reaches this cleanup, since every catch branch returns or
        // rethrows.
        try {
            // 关闭打开的流，保证资源的及时回收
            StreamUtility.closeQuietly(new Closeable[]{null});
            StreamUtility.closeQuietly(new Closeable[]{null});
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 241) + e);
        }
        return result;
    }

    /**
     * 创建并配置 HttpUrlConnection 对象
     */
    private HttpURLConnection createUrlConnection(URL url) throws IOException {
        // openConnection does not connect yet, so TLS settings can still be applied to an HTTPS
        // connection before any request is made.
        HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
        if (httpUrlConnection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) httpUrlConnection);
        }
        return httpUrlConnection;
    }
}
