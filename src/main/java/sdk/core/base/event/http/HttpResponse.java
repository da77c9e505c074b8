/*
 * Holds one status code and one body text; the no-argument constructor leaves the code at -1,
 * which isSuccessful treats as a failure.
 */
package sdk.core.base.event.http;

/**
 * Description: <HTTP 请求结果：状态码与响应文本，请求失败时状态码为 -1><br>
 */
public class HttpResponse {

    public int code = -1;
    public String body = "";

    public HttpResponse() {
    }

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * True only for 2xx codes: 204 passes, while 304 and -1 fail.
     */
    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }
}
