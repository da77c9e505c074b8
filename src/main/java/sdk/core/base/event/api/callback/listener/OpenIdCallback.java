/*
 * Single-method callback through which an openId string is handed back to the caller.
 */
package sdk.core.base.event.api.callback.listener;

/**
 * Description: <取得 openId 的回调><br>
 */
public interface OpenIdCallback {

    void onResult(String openId);
}
