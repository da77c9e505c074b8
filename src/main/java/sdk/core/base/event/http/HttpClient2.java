/*
 * Sends blocking HTTP requests through one shared OkHttpClient and reduces each reply to an
 * HttpResponse holding the status code and body text. getWithParams builds a GET URL with query
 * parameters and lets IOException reach the caller, while post catches it and returns a default
 * HttpResponse whose code is -1. Both go through execute, which reads the body and closes the
 * OkHttp response.
 */
package sdk.core.base.event.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description: <基于 OkHttp 的同步请求><br>
 */
public class HttpClient2 {

    private static final HttpClient2 INSTANCE = new HttpClient2();
    /**
     * One client for every call lets OkHttp share its connection pool and threads across requests.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient2 getInstance() {
        return INSTANCE;
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) throws IOException {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, and nothing here
        // catches it.
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Values are percent-encoded, and parameters appear in the map's iteration order.
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return execute(new Request.Builder().url(builder.build()).build());
    }

    public HttpResponse post(String url, RequestBody body) {
        try {
            return execute(new Request.Builder().url(url).post(body).build());
        } catch (IOException e) {
            return new HttpResponse();
        }
    }

    private HttpResponse execute(Request request) throws IOException {
        // try-with-resources closes the response so its connection goes back to the pool; the body
        // has to be read before that point.
        try (Response response = client.newCall(request).execute()) {
            // A null body becomes an empty string; string() reads the whole body into memory.
            return new HttpResponse(response.code(), response.body() == null ? "" : response.body().string());
        }
    }
}
