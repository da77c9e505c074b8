/*
 * Sets the server-base property before initialising the ad helper and clears it after each test,
 * so one test's server address never reaches the next. idleUntil polls a condition while draining
 * the main looper.
 */
package standin.adserver;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.net.RequestConstants;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in ad server on loopback for one test, points the ad library at it and sets up the library.
 */
public class AdServerRule extends ExternalResource {

    public StandInAdServer server;

    @Override
    protected void before() throws Throwable {
        server = new StandInAdServer(0);
        server.start();
        System.setProperty(RequestConstants.SERVER_BASE_PROPERTY, server.baseUrl());
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty(RequestConstants.SERVER_BASE_PROPERTY);
    }

    /**
     * Runs the main looper until the condition holds (work of the library's worker threads posts back to it),
     * at most five seconds, and fails if it never does.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock deadline; each pass idles the looper and then sleeps 10 ms, so there are at
        // most about 500 passes.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met right at the deadline still passes;
        // otherwise the test fails.
        assertTrue(condition.getAsBoolean());
    }
}
