/*
 * Hands PopupManager a JSON config holding two notice items and runs the main looper for two
 * seconds. It expects no parsed items and no shown dialog.
 */
package app.popup;

import static org.junit.Assert.assertNull;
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

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    @Test
    public void configWithTwoNoticesShowsNoneBecauseTheMarkerCannotBeFound() {
        Robolectric.buildActivity(GameActivity.class).setup();
        String item = "{\"\":\"%s\"}";
        // The two items, with values 1 and 2, sit in an array inside a nested object, so a parse
        // that reached them would yield two notices.
        String config = "{\"\":{\"\":[" + String.format(item, "1") + "," + String.format(item, "2") + "]}}";
        PopupManager manager = new PopupManager();

        manager.showNext(config);
        // Two seconds of main-looper time lets any delayed dialog post and show before the checks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // PopupManager.parseConfig only reads a config whose JSON text holds the hidden marker; the decoder
        // stand-in computes it as "BGsMZQtFKl43VDE=\n", and JSON text never holds a raw line break.
        assertTrue(manager.items.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
