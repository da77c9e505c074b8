package sdk.core.base.runtime.lifecycle;

import android.content.Context;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder；getKey 给出读取资源用的 Context><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public Context getKey() {
        return getContext();
    }
}
