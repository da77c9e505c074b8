/*
 * Runs DownloadWorker against a local HTTP server that would answer a ranged request. The work is
 * expected to end with an IllegalArgumentException before any request reaches the server. Requests
 * are counted in an AtomicInteger because the handler runs on the server's own thread.
 */
package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DownloadWorkerTest {

    @Test
    public void downloadStopsBeforeTheRequestBecauseTheRangeHeaderNameIsHidden() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address, and a backlog of 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/file.bin", exchange -> {
            requests.incrementAndGet();
            // 206 Partial Content with exactly four bytes is the answer a ranged download expects.
            exchange.sendResponseHeaders(206, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        server.start();
        try {
            // The URL uses the port actually bound, read back from the server.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
            Context context = RuntimeEnvironment.getApplication();
            // url and save path are read under hidden keys, both computed as ""
            Data input = new Data.Builder().putString("", url).build();
            DownloadWorker worker = new DownloadWorker(context, new WorkerParameters(input));

            // startWork returns a future, and a failure inside the work arrives wrapped in
            // ExecutionException. The 5 second limit makes a hung download fail the test instead
            // of blocking it.
            ExecutionException failure = assertThrows(ExecutionException.class,
                    () -> worker.startWork().get(5, TimeUnit.SECONDS));

            // OkHttp refuses the Range header, whose hidden name is computed as "".
            assertTrue(failure.getCause() instanceof IllegalArgumentException);
            // No counted request shows the worker stopped while building the request, not on the
            // network.
            assertEquals(0, requests.get());
        } finally {
            // Stopping in finally frees the port even when an assertion fails; 0 means no grace
            // delay.
            server.stop(0);
        }
    }
}
