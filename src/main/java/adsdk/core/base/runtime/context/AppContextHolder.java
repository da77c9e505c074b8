/*
 * Eager singleton that routes Activity and Application lookups through the static adsdk
 * ActivityHolder, which asks the shared lifecycle holder, so each call returns whatever is current
 * at that moment.
 */
package adsdk.core.base.runtime.context;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import adsdk.ads.support.app.context.ActivityHolder;

/**
 * Description: <应用与当前Activity（由ActivityHolder记录）><br>
 */
public class AppContextHolder {

    private static final AppContextHolder instance = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Activity getActivity() {
        return ActivityHolder.getActivity();
    }

    public Application getApplication() {
        return ActivityHolder.getApplication();
    }

    /**
     * The Application is returned as the Context, never the current Activity.
     */
    public Context getContext() {
        return getApplication();
    }
}
