/*
 * Callbacks for account login results: a success carrying name, openId and token, a cancellation,
 * or a logout with a code.
 */
package sdk.core.base.event.api.callback.listener;

/**
 * Description: <账号登录结果监听><br>
 */
public interface AccountListener {

    void onVivoAccountLogin(String name, String openId, String token);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int code);
}
