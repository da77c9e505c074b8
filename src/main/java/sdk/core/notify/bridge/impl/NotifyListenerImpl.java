/*
 * A Logger implementation whose registerListener passes each non-null OpenIdCallback to the
 * AccountManager singleton and ignores a null callback.
 */
package sdk.core.notify.bridge.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import account.AccountManager;
import sdk.core.base.event.api.callback.listener.OpenIdCallback;
import sdk.core.base.event.api.handler.Logger;

@ServiceImpl
public class NotifyListenerImpl implements Logger {

    @Override
    public void registerListener(OpenIdCallback callback) {
        if(callback == null) {
            return;
        }
        AccountManager.getInstance().addCallback(callback);
    }

}
