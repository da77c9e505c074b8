/*
 * Robolectric calls onSetupApplicationState through TestEnvironmentLifecyclePlugin, and each call
 * adds one external storage directory. A temp directory is created first only when none is set, so
 * a test's own temp directory is kept rather than replaced.
 */
package standin.host;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.TempDirectory;

/**
 * Host set-up, not app code: Robolectric's device has no shared storage volume, where every Android device has one
 * (the framework's {@code Environment.isExternalStorageManager()} reads the first). Before each test and the start,
 * this gives the device one.
 */
public class SharedStorage implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // the volume's folder goes under a test's temporary folder; before the first test there is none yet
        if (RuntimeEnvironment.getTempDirectory() == null) {
            RuntimeEnvironment.setTempDirectory(new TempDirectory("shared-storage"));
        }
        ShadowEnvironment.addExternalDir("sdcard");
    }
}
