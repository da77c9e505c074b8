/*
 * Serves a remote config from a local HTTP server and points RemoteConfig at it through Prefs.
 * After the fetch it checks that ConfigLoader opens the primary page with a VIEW intent. The
 * server is started before and stopped after each test, so each test gets its own port. A second
 * test expects requestConfig to throw StringIndexOutOfBoundsException.
 */
package app.sdk.core.feature.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ex.smmfg.vivo.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.remoteconfig2.ConfigManager;
import app.remoteconfig2.RemoteConfig;
import sdk.core.base.utils.common.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {

    private HttpServer server;
    private String base;

    @Before
    public void serveConfig() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The base ends with a slash, so paths such as config and page/ are appended directly.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // primary_url points back at this server, and mode 1 is the value the test waits for to
        // know the config was parsed.
        String config = "{\"primary_url\":\"" + base + "page/\",\"mode\":1}";
        server.createContext("/config", exchange -> {
            byte[] body = config.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads a fixed-length response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void servedConfigIsParsedAndThePrimaryPageOpens() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The base URL must be stored before fetch, because fetch reads it to find the config.
        Prefs.putString(RemoteConfig.BASE_URL_KEY, base);

        ConfigManager.getConfig().fetch(activity);
        // Polls up to 500 times at 10 ms, about 5 seconds, and stops as soon as mode is 1. Each
        // round idles the main looper so callbacks posted by the fetch can run.
        for (int i = 0; i < 500 && ConfigManager.getConfig().getMode() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With primary_url at base + page/ and the number 7, the opened URL is expected to start
        // with base + page/7; startsWith leaves room for anything appended after it.
        ConfigLoader.create().openPrimary(activity, 7);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The data string is also the failure message, so a mismatch shows the URL actually
        // opened.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith(base + "page/7"));
    }

    @Test
    public void configRequestStopsWhereTheHostIsCutOutWithHiddenMarkers() {
        // The activity is launched first, as in the other test, so the app is started before
        // requestConfig runs.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Both markers of the host substring are hidden strings computed as "": substring(2, -1) fails.
        assertThrows(StringIndexOutOfBoundsException.class, () -> ConfigLoader.create().requestConfig(null));
    }
}
