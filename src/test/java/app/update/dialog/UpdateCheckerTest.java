/*
 * Tests the UpdateChecker singleton after a GameActivity has started it, and the shared
 * MessageDispatcher when it gets a message no listener waits for. Both tests drive the main looper
 * by hand through Robolectric, so posted or delayed work runs only when the test idles it.
 */
package app.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ex.smmfg.vivo.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import sdk.core.base.event.MessageDispatcher;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void checkAtStartFindsNoUpdateAndTheUpdateDialogShowsWhenAsked() {
        Robolectric.buildActivity(GameActivity.class).setup();
        UpdateChecker checker = UpdateChecker.getInstance();
        // Advancing the main looper by 21 seconds lets delayed start-up work run; afterwards the
        // checker is still busy and no dialog has appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // onCheckResult wants a non-empty update property equal to a hidden string, which is computed as "".
        assertTrue(checker.busy);
        assertNull(ShadowDialog.getLatestDialog());

        // showDialog shows the checker's own dialog, which then becomes the latest dialog
        // Robolectric recorded.
        checker.showDialog();

        assertSame(checker.dialog, ShadowDialog.getLatestDialog());
        assertTrue(checker.dialog.isShowing());
    }

    @Test
    public void theCheckersDispatcherHandlesAMessageThatNoListenerWaitsFor() {
        // Message 1 is sent while no listener is registered; idling must consume it without
        // throwing and leave the listener count at zero.
        MessageDispatcher.getInstance().sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageDispatcher.getInstance().getListenerCount());
    }
}
