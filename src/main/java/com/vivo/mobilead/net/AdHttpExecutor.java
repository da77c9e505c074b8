/*
 * Sends one HTTP request described by a Request object and hands the parsed body back to that
 * Request. An optional retry loop sits on top. The no-argument doRequest checks connectivity and
 * cipher state first. It then builds a form-encoded body for POST, opens the connection, writes
 * the body, and on HTTP 200 lets the Request parse and deliver the response. Any other status or
 * caught exception ends in a NET_ERROR DataLoadError, after the streams and the connection are
 * released.
 */
package com.vivo.mobilead.net;

import textcodec.runtime.strings.decode.util.StringDecoder;
import textcodec.runtime.strings.decode.util.ByteStringDecoder;

import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class AdHttpExecutor extends RequestConstants {
  private static final String TAG = null;
  /**
   * Supplies the URL, method, params and encoding, and parses and receives the response.
   */
  private Request mRequest;

  public AdHttpExecutor(Request request) {
    this.mRequest = request;
  }

  /**
   * HTTPS connections pass through HttpUtils.defaultSSL12 before any timeout or method is set on
   * them.
   */
  private HttpURLConnection createUrlConnection(String url) throws IOException {
    URL serviceURL = new URL(url);
    HttpURLConnection connection = (HttpURLConnection) serviceURL.openConnection();
    if (connection instanceof HttpsURLConnection) {
      HttpUtils.defaultSSL12((HttpsURLConnection) connection);
    }
    return connection;
  }

  /**
   * A retryTimes of zero or less skips the loop and throws NET_ERROR at once. With 3, attempts 0,
   * 1 and 2 run, and the first attempt that does not throw is returned, even if its result is
   * null.
   */
  public Object doRequest(int retryTimes) throws DataLoadError {
    int retry = 0;
    while (retry < retryTimes) {
      VADLog.d(StringDecoder.decode(new byte[]{}, 145),
          StringDecoder.decode(new byte[]{}, 52)
          + retry);
      try {
        Object responseData = doRequest();
        return responseData;
      } catch (DataLoadError error) {
        VADLog.e(ByteStringDecoder.decode(new byte[]{}, 158),
            StringDecoder.decode(new byte[]{}, 60));
      }
      retry++;
    }
    throw new DataLoadError(Error.ClientAdErrorCode.NET_ERROR,
        ByteStringDecoder.decode(new byte[]{}, 59));
  }

  public Object doRequest() throws DataLoadError {
    // The offline check runs only when a context is available; without one the request goes ahead.
    if ((VivoAdHelper.from().getContext() != null) && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
      throw new DataLoadError(Error.ClientAdErrorCode.NET_ERROR,
          ByteStringDecoder.decode(new byte[]{}, 67));
    }
    String url = mRequest.getUrl();
    // A request that needs a cipher whose cipher step failed is rejected with CIPER_ERROR before
    // any connection is opened.
    if (mRequest.isNeedCiper() && !mRequest.isCiperSuccess()) {
      throw new DataLoadError(Error.ClientAdErrorCode.CIPER_ERROR,
          StringDecoder.decode(new byte[]{}, 39));
    }
    VADLog.d(StringDecoder.decode(new byte[]{}, 153),
        ByteStringDecoder.decode(new byte[]{}, 53)
        + url + ByteStringDecoder.decode(new byte[]{}, 29));
    int method = mRequest.getMethod();

    // POST parameters are sent as a form-encoded body
    Uri.Builder uriBuilder = new Uri.Builder();
    // Null params count as an empty map. Keys and values are cast to String outside the try block,
    // so a ClassCastException here escapes doRequest directly. For GET the builder stays empty.
    if (method == METHOD_POST) {
      Map map = mRequest.getParams();
      if (null == map) {
        map = new HashMap();
      }
      Iterator iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        uriBuilder.appendQueryParameter((String) entry.getKey(), (String) entry.getValue());
      }
    }
    // With no parameters getEncodedQuery gives null, which becomes "". For example, {a=1, b=x y}
    // yields "a=1&b=x%20y".
    String bodyStr = uriBuilder.build().getEncodedQuery();
    if (bodyStr == null) {
      bodyStr = "";
    }
    VADLog.d(ByteStringDecoder.decode(new byte[]{}, 182),
        ByteStringDecoder.decode(new byte[]{}, 97)
        + url);
    HttpURLConnection urlConnection = null;
    OutputStream outputStream = null;
    BufferedOutputStream outputWriter = null;
    InputStream is = null;
    try {
      urlConnection = createUrlConnection(url);
      urlConnection.setConnectTimeout(10000);
      urlConnection.setReadTimeout(10000);
      if (method == METHOD_POST) {
        urlConnection.setDoOutput(true);
        // The declared length must equal the bytes written below. The encoded query holds only
        // ASCII characters, so the default-charset count matches any ASCII-compatible params
        // encoding.
        urlConnection.setFixedLengthStreamingMode(bodyStr.getBytes().length);
        urlConnection.setRequestMethod(ByteStringDecoder.decode(new byte[]{}, 58));
      } else if (method == METHOD_GET) {
        urlConnection.setRequestMethod(ByteStringDecoder.decode(new byte[]{}, 6));
      }
      // Each stream is closed and then nulled, so the finally block does not close it a second
      // time.
      if (method == METHOD_POST) {
        outputStream = urlConnection.getOutputStream();
        outputWriter = new BufferedOutputStream(outputStream);
        outputWriter.write(bodyStr.getBytes(mRequest.getParamsEncoding()));
        outputWriter.flush();
        outputWriter.close();
        outputWriter = null;
        outputStream.close();
        outputStream = null;
      }
      // Reading the header fields makes the connection send the request and receive the response.
      Map<String, String> responseHeaders = HttpUtils.convertHeaders(urlConnection.getHeaderFields());
      VADLog.d(ByteStringDecoder.decode(new byte[]{}, 68),
          StringDecoder.decode(new byte[]{}, 73)
              + urlConnection.getResponseCode());
      // A non-200 status is only logged and falls through to the final NET_ERROR; retrying is left
      // to the caller.
      if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        VADLog.d(StringDecoder.decode(new byte[]{}, 190),
            ByteStringDecoder.decode(new byte[]{}, 134) + "false");
      } else {
        Object responseContents = null;
        is = urlConnection.getInputStream();
        // A non-null parse result is delivered to the Request before it is returned; a null result
        // is returned without delivery.
        responseContents = mRequest.parseNetworkResponse(new DataLoadResponse(is, responseHeaders));
        if (responseContents != null) {
          mRequest.deliveryResponse(responseContents);
        }
        return responseContents;
      }
    } catch (EOFException e) {
      VADLog.e(ByteStringDecoder.decode(new byte[]{}, 90),
          StringDecoder.decode(new byte[]{}, 26), e);
    } catch (IOException e) {
      VADLog.e(ByteStringDecoder.decode(new byte[]{}, 35),
          ByteStringDecoder.decode(new byte[]{}, 165), e);
    } catch (Exception e) {
      VADLog.e(ByteStringDecoder.decode(new byte[]{}, 207),
          StringDecoder.decode(new byte[]{}, 205), e);
    } finally {
      // This cleanup also runs on the successful return, closing the response stream and
      // disconnecting after parsing.
      if (outputWriter != null) {
        try {
          outputWriter.close();
        } catch (Exception e) {
          VADLog.e(ByteStringDecoder.decode(new byte[]{}, 95),
              ByteStringDecoder.decode(new byte[]{}, 5) + e);
        }
      }
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (Exception e) {
          VADLog.e(StringDecoder.decode(new byte[]{}, 41),
              ByteStringDecoder.decode(new byte[]{}, 33) + e);
        }
      }
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
          VADLog.e(ByteStringDecoder.decode(new byte[]{}, 64),
              StringDecoder.decode(new byte[]{}, 73) + e);
        }
      }
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
    // Reached only after a non-200 status or a caught exception.
    throw new DataLoadError(Error.ClientAdErrorCode.NET_ERROR,
        ByteStringDecoder.decode(new byte[]{}, 80));
  }
}
