/*
 * Robolectric tests of ad click handling and download clean-up, backed by a loopback HTTP server
 * that serves a fixed body at /app.apk and counts each request it receives. Before each test the
 * application is fetched, the helper is initialised with a media id and the server is started;
 * after each test the server is stopped. The tests then either check what dealClick returns and
 * which intent it started, or register downloads and check which cache files removeOldTask leaves.
 */
package com.vivo.mobilead.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Analysis;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdClickTest {
    private HttpServer server;
    /**
     * Atomic because the server's handler thread increments it while the test thread reads it.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VivoAdHelper.from().init(app, "media-1");
        // Port 0 lets the system pick a free port, and the tests read the real one back from
        // getAddress() when building URLs.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app.apk", exchange -> {
            hits.incrementAndGet();
            // A fixed 20480-byte body; passing its length to sendResponseHeaders sends a
            // fixed-length response instead of a chunked one.
            byte[] body = new byte[20480];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
    }

    @After
    public void tearDown() { server.stop(0); }

    /**
     * Parses the JSON text and hands the object to ADItemData, so each test states its ad as one
     * literal.
     */
    private ADItemData ad(String json) throws Exception { return new ADItemData(new JSONObject(json)); }

    @Test
    public void deeplinkClickStartsIntent() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.shop";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = "com.example.shop";
        // Registering the package in the shadow package manager makes it count as installed, which
        // the deeplink path needs before it opens the URL.
        shadowOf(app.getPackageManager()).installPackage(info);
        ADItemData data = ad("{\"adStyle\":2,\"appInfo\":{\"\":\"com.example.shop\"},"
                + "\"deeplink\":{\"status\":1,\"url\":\"shop://item/7\"}}");
        assertEquals(JumpUtil.CLICK_DEEPLINK, JumpUtil.dealClick(app, data, new Analysis()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("shop://item/7", started.getDataString());
    }

    /**
     * A download click is dispatched as a download and tells the user, but AdDownload puts every download value
     * under a hidden key (AdDownload.java:354ff, all ""), so the download manager finds no address and nothing is
     * fetched: the server sees no request.
     */
    @Test
    public void downloadClickStopsAtTheHiddenDownloadKeys() throws Exception {
        ADItemData data = ad("{\"adStyle\":2,\"appInfo\":{\"\":\"com.example.game\",\"downloadUrl\":\""
                + "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk\",\"size\":20}}");
        assertEquals(JumpUtil.CLICK_DOWNLOAD, JumpUtil.dealClick(app, data, new Analysis()));
        // Runs any work posted to the main looper, so a fetch started by the click would have hit
        // the server before the count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(0, hits.get());
    }

    /** The clean-up after a download keeps the known downloads' files and deletes the stale ones past them. */
    @Test
    public void oldTaskCleanUpDeletesStaleFilesPastTheKnownDownloads() throws Exception {
        File dir = app.getCacheDir();
        for (int i = 0; i < 7; i++) {
            assertTrue(new File(dir, "file" + i).createNewFile());
        }
        // Listed before the manager is initialised. The first four entries in this listing become
        // the registered downloads' file-name hints.
        File[] files = dir.listFiles();
        DownloadManager.getInstance().init(app, dir);
        for (int i = 0; i < 4; i++) {
            ContentValues values = new ContentValues();
            // The server has no context for /none, so these entries name the files without serving
            // any content.
            values.put(Downloads.Impl.COLUMN_URI, "http://127.0.0.1:" + server.getAddress().getPort() + "/none");
            values.put(Downloads.Impl.COLUMN_FILE_NAME_HINT, files[i].getName());
            DownloadManager.getInstance().start(values);
        }
        DownloadUtil.removeOldTask();
        // Seven files were created and five are expected to remain, with the four registered ones
        // among them.
        assertEquals(5, dir.listFiles().length);
        for (int i = 0; i < 4; i++) {
            assertTrue(files[i].exists());
        }
    }
}
