/*
 * Pauses a launched GameActivity and checks that the pause reaches RecordingExtension. It then
 * calls the hub on GameApplication.LIFECYCLE directly and expects one more recorded call.
 */
package app.payment.config;

import static org.junit.Assert.assertEquals;

import com.ex.smmfg.vivo.GameActivity;
import com.ex.smmfg.vivo.GameApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.extension.RecordingExtension;

@RunWith(RobolectricTestRunner.class)
public class LifecycleForwarderTest {

    @Test
    public void activityPauseGoesThroughTheForwarderAndHubToTheExtensions() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        RecordingExtension ext = RecordingExtension.instance;
        // The extension is a shared instance that keeps the calls made during launch, so only
        // calls after this count are checked.
        int before = ext.calls.size();

        controller.pause();

        assertEquals("pause GameActivity", ext.calls.get(before));
        GameApplication.LIFECYCLE.onActivityPause(controller.get());
        // Two new entries are expected: one from the controller's pause and one from the direct
        // call.
        assertEquals(before + 2, ext.calls.size());
    }
}
