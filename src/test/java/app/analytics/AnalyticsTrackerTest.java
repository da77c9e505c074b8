/*
 * Checks that an event logged through AnalyticsTracker with an extras map reaches MobclickAgent
 * under the same id with its parameters intact, after the app start has already configured
 * UMConfigure.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    @Test
    public void eventWithExtrasReachesTheAnalyticsSdkWithItsParameters() {
        assertEquals("the start set the SDK up with the manifest's channel", "official", UMConfigure.channel);
        Map<String, Object> extras = new HashMap<>();
        extras.put("level", 3);

        AnalyticsTracker.logEventWithExtras("level_end", extras);

        // MobclickAgent.events keeps every event recorded in the run, so the newest one, at size
        // minus one, is the one this call added.
        MobclickAgent.Event event = MobclickAgent.events.get(MobclickAgent.events.size() - 1);
        assertEquals("level_end", event.id);
        assertEquals(3, event.params.get("level"));
    }
}
