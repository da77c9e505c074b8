/*
 * Thin wrapper that sends GET and POST requests through the HttpClient2 singleton and returns its
 * HttpResponse. The constructor creates a PrivacyManager and makes HttpClient2 initialise before
 * any request. A GET that throws becomes an empty HttpResponse, but an exception from a POST
 * reaches the caller.
 */
package sdk.core.base.event.http;

import android.util.Log;

import java.util.Map;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * HTTP请求包装类
 *
 */

public class HttpClient {

    public HttpClient() {
        new PrivacyManager();
        ensureInit();
    }

    public final void ensureInit() {
        HttpClient2.getInstance();
    }

    public interface ResponseCallback {
        void onResponse(HttpResponse respnse);
    }


    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        HttpResponse r = null;
        try {
            // Any exception from the request, such as a bad URL or a network error, gives a new
            // empty HttpResponse instead of propagating.
            r = HttpClient2.getInstance().getWithParams(url, params);
        } catch (Exception ex) {
            r = new HttpResponse();
        }
        return r;
    }


    public HttpResponse postJson(String url, String jsonString) {
        MediaType mediaType = MediaType.parse(StringDecoder.decode(new byte[]{}, 216));
        RequestBody requestBody = RequestBody.create(mediaType, jsonString);
        return postBody(url, requestBody);
    }

    public final HttpResponse postBody(String url, RequestBody requestBody) {
        // The URL and the body's toString are logged before sending. postJson also reaches this
        // path.
        String message = StringDecryptor.decryptString(new byte[]{}, 199) + url
                + StringDecryptor.decryptString(new byte[]{}, 12) + requestBody.toString();
        Log.i(StringDecryptor.decryptString(new byte[]{}, 113), message);
        return HttpClient2.getInstance().post(url, requestBody);
    }

}
