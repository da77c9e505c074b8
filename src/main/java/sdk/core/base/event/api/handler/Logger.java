/*
 * Declares one operation: registering an OpenIdCallback with whatever implements this interface.
 */
package sdk.core.base.event.api.handler;

import sdk.core.base.event.api.callback.listener.OpenIdCallback;

/**
 * Description: <openId 通知服务：注册的回调在登录后得到 openId><br>
 */
public interface Logger {

    void registerListener(OpenIdCallback callback);
}
