/*
 * Fetches an address on a new thread and passes the response body back through AdHandler.post.
 */
package app.sdk.core.feature.network;

import sdk.core.base.event.http.HttpClient;
import sdk.core.base.event.util.AdHandler;

/**
 * Description: <后台请求一个地址，在主线程交回响应文本（失败时为空串）><br>
 */
public class SessionStart {

    public interface Callback {
        void onResult(String response);
    }

    public static void request(String url, Callback callback) {
        new Thread(() -> {
            // The blocking GET runs off the calling thread; every call starts its own thread, with
            // no pooling or cancellation.
            String body = new HttpClient().get(url).body;
            // The callback runs later, so callers must not expect a result when request returns.
            AdHandler.post(() -> callback.onResult(body));
        }).start();
    }
}
