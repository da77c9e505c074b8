/*
 * Answers whether the app is in the foreground from InstallToastHelper's started-activity count.
 * Before the lifecycle callbacks are registered, it always answers false.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.installtoast.InstallToastHelper;

/**
 * Description: <应用是否在前台，按InstallToastHelper记下的可见Activity判断><br>
 */
public class AppBackgroundManager {

    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();

    public static AppBackgroundManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppOnForeground() {
        return !InstallToastHelper.from().isBackground();
    }
}
