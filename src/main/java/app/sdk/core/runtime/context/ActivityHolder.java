/*
 * Shared activity holder that also hands out the remote configuration, fetched from ConfigManager
 * on every call rather than cached here.
 */
package app.sdk.core.runtime.context;

import app.remoteconfig2.ConfigManager;
import app.remoteconfig2.RemoteConfig;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder；给出服务器配置><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public RemoteConfig getRemoteConfig() {
        return ConfigManager.getConfig();
    }
}
