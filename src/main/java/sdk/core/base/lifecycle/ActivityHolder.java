/*
 * Tracks the application, and the activity most recently created or resumed, after init registers
 * this holder for activity lifecycle callbacks. The state lives in static fields, so every
 * instance and subclass sees the same values. startedCount goes up on each start and down on each
 * stop, and isForeground reports whether any activity is currently started. The getters return
 * null until init runs and until the first activity is created or resumed.
 */
package sdk.core.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Description: <持有 Application 与当前 Activity，跟随 Activity 生命周期更新><br>
 */
public class ActivityHolder implements Application.ActivityLifecycleCallbacks {

    private static final ActivityHolder INSTANCE = new ActivityHolder();
    private static Application application;
    private static Activity topActivity;
    private static int startedCount;

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    /**
     * 由 Application 启动时调用
     */
    public void init(Application app) {
        // Registers only when the application changes, which avoids duplicate callbacks that would
        // count each start and stop twice.
        if (application != app) {
            application = app;
            topActivity = null;
            startedCount = 0;
            // Registers INSTANCE, not this, so subclass instances calling init still route
            // callbacks to the shared holder.
            app.registerActivityLifecycleCallbacks(INSTANCE);
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Activity getActivity() {
        return topActivity;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getCurrentActivity() {
        return topActivity;
    }

    public boolean isForeground() {
        // For example, after one activity starts and then stops, the count returns to 0 and this
        // reports false.
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        topActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resume also sets the top activity, so returning to an earlier activity makes it current
        // again.
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is still the top one; destroying any other
        // activity leaves the reference unchanged.
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
