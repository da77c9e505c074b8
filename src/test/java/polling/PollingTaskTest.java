/*
 * Drives PollingTask by hand on the test thread, with run() called directly; the one-hour delay
 * keeps the executor from running it during the test, while still giving it a real ScheduledFuture
 * to cancel. A run while not stopped leaves the future alone. After setStopped(true), one run
 * cancels the future and calls the cancel listener once.
 */
package polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PollingTaskTest {

    @Test
    public void pollingStopsWhenCancelled() {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            AtomicInteger cancels = new AtomicInteger();
            PollingTask task = new PollingTask();
            task.setCancelListener(cancels::incrementAndGet);
            ScheduledFuture<?> future = executor.scheduleAtFixedRate(task, 1, 1, TimeUnit.HOURS);
            // Set after scheduling, since the future exists only once scheduleAtFixedRate returns.
            task.setFuture(future);

            task.run();
            assertFalse(future.isCancelled());

            task.setStopped(true);
            task.run();
            assertEquals(1, cancels.get());
            assertTrue(future.isCancelled());
        } finally {
            executor.shutdownNow();
        }
    }
}
