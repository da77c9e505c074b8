/*
 * Static shortcuts to the shared sdk.core.base.lifecycle.ActivityHolder instance: each call asks
 * that singleton afresh for the application or current Activity, so nothing is cached here.
 */
package adsdk.ads.support.app.context;

import android.app.Activity;
import android.app.Application;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder，以静态方法取应用与当前 Activity><br>
 */
public class ActivityHolder {

    public static Application getApplication() {
        return sdk.core.base.lifecycle.ActivityHolder.getInstance().getApplication();
    }

    public static Activity getActivity() {
        return sdk.core.base.lifecycle.ActivityHolder.getInstance().getActivity();
    }
}
