/*
 * Records each callback as a string in calls, in arrival order, so tests can assert order and
 * count. The constructor publishes the newest instance through the static field, which is how a
 * test finds the one the manager made. init registers the instance for lifecycle callbacks, so
 * activity entries appear only after init.
 */
package sdk.extension;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/** Test extension named in the test's extension_config.json: records the calls it gets. */
public class RecordingExtension extends Extension implements ExtensionManager.LifeCycleListener {

    /**
     * Overwritten by each construction, and null until an instance is made.
     */
    public static RecordingExtension instance;
    public final List<String> calls = new ArrayList<>();

    public RecordingExtension() {
        instance = this;
    }

    @Override
    public void init(Application application) {
        calls.add("init");
        ExtensionManager.getInstance().addLifeCycleListener(this);
    }

    @Override
    public void reInit(Application application) {
        calls.add("reInit");
    }

    @Override
    public void onApplicationCreate(Application application) {
        calls.add("applicationCreate");
    }

    @Override
    public void onAttachBaseContext(Application application) {
        calls.add("attachBaseContext");
    }

    @Override
    public void onActivityResume(Activity activity) {
        calls.add("resume " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPause(Activity activity) {
        calls.add("pause " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreate(Activity activity) {
        calls.add("create " + activity.getClass().getSimpleName());
    }
}
