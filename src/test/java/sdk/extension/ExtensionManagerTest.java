/*
 * Relies on Robolectric creating the application before the test, which loads the configured
 * RecordingExtension. The test reads its call log for order, reInit before init, and checks that
 * setting up GameActivity adds a resume entry.
 */
package sdk.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ex.smmfg.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionManagerTest {

    @Test
    public void extensionNamedInTheConfigIsInitialisedAtStartAndGetsActivityLifecycle() {
        RecordingExtension ext = RecordingExtension.instance;
        assertNotNull("the app start loads the configured extension", ext);
        assertEquals("reInit", ext.calls.get(0));
        assertEquals("init", ext.calls.get(1));

        // Only entries after this index come from the activity setup.
        int before = ext.calls.size();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertTrue(ext.calls.subList(before, ext.calls.size()).contains("resume GameActivity"));
        // init ran once, on the instance reInit made
        assertEquals(1, ext.calls.stream().filter("init"::equals).count());
    }
}
