/*
 * Checks under Robolectric that a login reported through VivoUnionSDK's account callback reaches a
 * listener registered with NotifyListenerImpl. It also checks that delivery is delayed on the main
 * looper rather than made at once.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ex.smmfg.vivo.GameActivity;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import sdk.core.notify.bridge.impl.NotifyListenerImpl;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    @Test
    public void loginCallbackDeliversTheOpenIdToARegisteredCallback() {
        // The game activity is brought through its setup lifecycle before the account callback is
        // used.
        Robolectric.buildActivity(GameActivity.class).setup();
        // A one-element array lets the lambda store the openId it receives.
        String[] got = new String[1];
        new NotifyListenerImpl().registerListener(openId -> got[0] = openId);

        VivoUnionSDK.accountCallback.onVivoAccountLogin("player", "open-123", "token");
        // After 1999 ms nothing has arrived, and one more millisecond delivers it, so the delivery
        // is posted to the main looper with a 2000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        assertEquals("open-123", got[0]);
    }
}
