/*
 * Robolectric tests for the banner native view's image loading through BitmapLoader. The first
 * test serves a PNG from a local HttpServer and counts requests: the network path never fires,
 * while a disk-cache entry stored with saveWith is read and shown. The second checks that a slot
 * whose address cannot be loaded logs once under its slot id. The third checks that a missing
 * cached file reports its error on the main thread. The helpers build a banner for an address and
 * poll until it is attached.
 */
package app.ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.ex.smmfg.vivo.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.ad.host.AdData;
import image.cache.loader.BitmapLoader;
import app.sdk.ads.nativead.NativeAdMaterial;
import app.sdk.ads.nativead.banner.NativeBannerView2;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {

    @Test
    public void bannerImageAddressIsCutAtAHiddenSeparatorSoOnlyTheDiskCacheServesIt() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 64 by 32 RGB PNG; the width is checked later on the decoded bitmap.
        ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port on the loopback address only; a backlog of 0
        // uses the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/banner.png", exchange -> {
            // Every request is counted so the test can prove that none arrived.
            requests.incrementAndGet();
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream body = exchange.getResponseBody()) {
                png.writeTo(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";
            BitmapLoader loader = BitmapLoader.sharedInstance();
            // BitmapLoader.java:76 looks for the last path separator, a hidden string that decodes to "": the index
            // is the address's length, the substring after it throws, and the load ends before any request.
            NativeBannerView2 fetched = banner(activity, url);
            shadowOf(Looper.getMainLooper()).idle();
            // After idling, the first banner has not loaded and the loader holds no pending
            // callbacks.
            assertFalse(fetched.loaded);
            assertTrue(loader.pendingCallbacks.isEmpty());

            // What a response would have stored: the next banner for that address reads it from the disk cache.
            BitmapLoader.saveWith(loader, activity, url, png.toByteArray());
            NativeBannerView2 cached = banner(activity, url);
            awaitShown(cached);
            assertEquals(64, cached.adModel.getBitmap().getWidth());
            // The banner's container is placed directly in the activity's content view.
            assertSame(activity.findViewById(android.R.id.content), cached.getParent().getParent());
            // Zero requests: neither banner ever reached the server.
            assertEquals(0, requests.get());
        } finally {
            // Stopping with no delay in finally shuts the server down even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void bannerWhoseImageAddressCannotBeLoadedHearsTheFailure() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        // The slot id becomes the log tag the load failure is written under, which the last
        // assertion counts.
        params.put(AdData.KEY_OPEN_TYPE, "6");
        params.put(AdData.KEY_SLOT_ID, "banner-slot");
        NativeAdMaterial material = new NativeAdMaterial(activity, new AdData(params));
        // A bare name with no scheme or host, which cannot be fetched.
        material.addImageUrls(Collections.singletonList("banner.png"));

        NativeBannerView2 banner = new NativeBannerView2(activity, material);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(banner.loaded);
        // Exactly one log entry under the slot tag: the failure is reported once.
        assertEquals(1, ShadowLog.getLogsForTag("banner-slot").size());
    }

    /** A disk cache entry whose file is gone fails on the main thread, where a read image is delivered too. */
    @Test
    public void diskCacheEntryWhoseFileIsGoneFailsOnTheMainThread() throws Exception {
        BitmapLoader loader = BitmapLoader.sharedInstance();
        // The memory cache points the image id at a file path in the cache directory that is never
        // created.
        loader.memoryCache.put("gone.png", new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        Thread[] failedOn = new Thread[1];
        loader.loadFromDisk("gone.png", new BitmapLoader.LoadCallback() {
            public void onSuccess(String imageId, Bitmap bitmap) {
            }

            public void onError(String imageId, String errorMessage) {
                failedOn[0] = Thread.currentThread();
            }
        });
        // Polls up to 500 times at 10 ms, idling the main looper each pass, because the error is
        // delivered through the main looper.
        for (int i = 0; i < 500 && failedOn[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertSame(Looper.getMainLooper().getThread(), failedOn[0]);
    }

    private static NativeBannerView2 banner(GameActivity activity, String url) {
        // The same open type as the failure test, with no slot id.
        NativeAdMaterial material = new NativeAdMaterial(activity, new AdData(Collections.singletonMap(AdData.KEY_OPEN_TYPE, "6")));
        material.addImageUrls(Collections.singletonList(url));
        return new NativeBannerView2(activity, material);
    }

    /** The image is read on a worker thread and handed to the main looper. */
    private static void awaitShown(View view) throws InterruptedException {
        // Waits up to about 5 s for the worker thread to read the image and the main looper to
        // attach the view.
        for (int i = 0; i < 500 && view.getParent() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(view.getParent());
    }
}
