package polling;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PollingTaskTest {

    @Test
    public void pollingStopsWhenCancelled() throws Exception {
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            CountDownLatch cancelled = new CountDownLatch(1);
            PollingTask task = new PollingTask();
            task.setCancelListener(cancelled::countDown);
            task.setFuture(executor.scheduleAtFixedRate(task, 0, 5, TimeUnit.MILLISECONDS));

            task.setStopped(true);

            assertTrue(cancelled.await(5, TimeUnit.SECONDS));
            assertTrue(task.future.isCancelled());
        } finally {
            executor.shutdownNow();
        }
    }
}
