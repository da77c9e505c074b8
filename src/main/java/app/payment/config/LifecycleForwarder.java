/*
 * Forwards each application and activity lifecycle callback of LifecycleService to the
 * LifecycleHub singleton, passing the arguments through unchanged. The class keeps no state of its
 * own. Every method fetches the hub through getInstance(), so whichever callback arrives first
 * creates it. ensureInstance does only that fetch, so a caller can create the hub before any real
 * lifecycle event.
 */
package app.payment.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.payment.base.service.lifecycle.api.LifecycleService;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class LifecycleForwarder implements LifecycleService {
    @Override
    public void ensureInstance() {
        LifecycleHub.getInstance();
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        LifecycleHub.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        LifecycleHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        LifecycleHub.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void onActivityResume(Activity activity) {
        LifecycleHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        LifecycleHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void init(Context context) {
        LifecycleHub.getInstance().init(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        LifecycleHub.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code, result code and data intent pass straight through, and this method
        // does no matching on requestCode itself.
        LifecycleHub.getInstance().activityOnActivityResult(activity,requestCode,resultCode,data);
    }
}
