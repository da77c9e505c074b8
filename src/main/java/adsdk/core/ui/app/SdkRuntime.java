/*
 * Eager singleton whose only job is to hand back the Application, fetched fresh on each call
 * through AppContextHolder and the lifecycle holder.
 */
package adsdk.core.ui.app;

import android.app.Application;

import adsdk.core.base.runtime.context.AppContextHolder;

/**
 * Description: <广告界面运行时：应用实例><br>
 */
public class SdkRuntime {

    private static final SdkRuntime instance = new SdkRuntime();

    public static SdkRuntime getInstance() {
        return instance;
    }

    public Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }
}
