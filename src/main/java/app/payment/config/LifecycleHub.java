/*
 * Lazily created singleton that forwards application and Activity lifecycle calls to
 * ExtensionManager, and attach also registers the application with AppEnvironment. New-intent and
 * activity-result calls are only logged, not forwarded.
 */
package app.payment.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import sdk.extension.ExtensionManager;
import sdk.platform.core.runtime.env.AppEnvironment;

/**
 * Description: <支付模块的生命周期中枢：把生命周期转给扩展管理器><br>
 */
public class LifecycleHub {

    private static final String TAG = "LifecycleHub";
    private static LifecycleHub instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized LifecycleHub getInstance() {
        if (instance == null) {
            instance = new LifecycleHub();
        }
        return instance;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        // AppEnvironment receives the application before ExtensionManager does; base is not passed
        // on.
        AppEnvironment.getInstance().attach(application);
        ExtensionManager.getInstance().applicationAttachBaseContext(application);
    }

    public void applicationOnCreate(Application application) {
        ExtensionManager.getInstance().applicationOnCreate(application);
    }

    public void init(Context context) {
        // The context is not passed on, because ExtensionManager.init takes no arguments.
        ExtensionManager.getInstance().init();
    }

    public void activityOnCreate(Activity activity) {
        ExtensionManager.getInstance().activityOnCreate(activity);
    }

    public void activityOnResume(Activity activity) {
        ExtensionManager.getInstance().activityOnResume(activity);
    }

    public void activityOnPause(Activity activity) {
        ExtensionManager.getInstance().activityOnPause(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        Log.d(TAG, "new intent " + intent);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "activity result " + requestCode + " " + resultCode);
    }
}
