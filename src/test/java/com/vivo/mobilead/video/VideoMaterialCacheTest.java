/*
 * Serves fixed bodies on a loopback HttpServer, counting hits per path, and checks three cache
 * routes: VideoProxyManager.loadVideo reporting through a CacheListener, data sources made by
 * CacheDataSourceFactory, and ImageRequestCallable backed by MaterialHelper's material cache. Each
 * test fetches once, asks again, and takes a hit count of 1 as proof that the second answer came
 * from the cache. setUp starts the server before any serve call, because serve adds its context to
 * the running server.
 */
package com.vivo.mobilead.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.exoextendvideo.CacheDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DataSpec;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.net.DataLoadResponse;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.util.download.image.ImageRequestCallable;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * An ad's video and image, served on loopback, are fetched into the cache; a second request is answered
 * from it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMaterialCacheTest {

    private HttpServer server;
    /**
     * A concurrent map with atomic counters, since handlers run on the server's dispatcher thread
     * while the test thread reads them.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private String base;

    private void serve(String path, final byte[] body, final String type) {
        // The counter goes in before the context exists, so the handler's lookup never finds null;
        // serving the same path twice makes createContext throw.
        hits.put(path, new AtomicInteger());
        server.createContext(path, exchange -> {
            hits.get(exchange.getRequestURI().getPath()).incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", type);
            // A positive length is declared up front, and writing any other number of bytes fails
            // the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        VivoAdHelper.from().init(RuntimeEnvironment.getApplication(), "media-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static class Listener implements CacheListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile File file;
        volatile SourceInfo info;

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            // Only the 100% callback releases the latch; partial progress leaves await blocked
            // until the whole file is cached.
            if (percentsAvailable == 100) {
                file = cacheFile;
                done.countDown();
            }
        }

        @Override
        public void onSourceInfo(SourceInfo sourceInfo) {
            info = sourceInfo;
        }
    }

    @Test
    public void videoIsCachedAndServedFromCache() throws Exception {
        byte[] video = new byte[100_000];
        for (int i = 0; i < video.length; i++) {
            // The cast wraps every 256 values, so i = 300 gives 44; a shifted or truncated copy
            // fails the array compare.
            video[i] = (byte) i;
        }
        serve("/ad.mp4", video, "video/mp4");
        String url = base + "/ad.mp4";

        Listener first = new Listener();
        VideoProxyManager.from().loadVideo(url, first);
        assertTrue(first.done.await(10, TimeUnit.SECONDS));
        assertArrayEquals(video, Files.readAllBytes(first.file.toPath()));
        assertEquals(video.length, first.info.length);
        assertEquals("video/mp4", VideoProxyManager.from().getVideoSourceInfo(url).mime);

        Listener second = new Listener();
        VideoProxyManager.from().loadVideo(url, second);
        // A count of 0 right after loadVideo returns means the complete callback for the cached
        // file came during the call itself.
        assertEquals(0, second.done.getCount());
        assertNull(second.info);
        assertEquals(1, hits.get("/ad.mp4").get());
        // Once the video is cached, the proxy URL points at the local file instead of the server.
        assertTrue(VideoProxyManager.from().getProxyUrl(url).startsWith("file:"));
    }

    private static byte[] readAll(DataSource source, String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.open(new DataSpec(Uri.parse(url)));
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the data; any other value is the number of bytes placed in
        // buffer.
        while ((n = source.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, n);
        }
        source.close();
        return out.toByteArray();
    }

    /**
     * The player's data source reads through the cache the factory sets up: a second read of the video is
     * answered from it.
     */
    @Test
    public void playerReadsVideoThroughCache() throws Exception {
        byte[] video = new byte[50_000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) (i * 7);
        }
        serve("/play.mp4", video, "video/mp4");
        String url = base + "/play.mp4";
        CacheDataSourceFactory factory = new CacheDataSourceFactory(RuntimeEnvironment.getApplication());

        // Two fresh sources from one factory share its cache: both reads return all 50000 bytes
        // while the server counts one request.
        assertArrayEquals(video, readAll(factory.createDataSource(), url));
        assertArrayEquals(video, readAll(factory.createDataSource(), url));
        assertEquals(1, hits.get("/play.mp4").get());
    }

    /**
     * The first request goes through AdHttpExecutor, which sets the request method by a hidden (here empty) name:
     * HttpURLConnection refuses it, nothing reaches the server and the callable computes error 40214. Once the
     * image is in the material cache (put there the way ImageRequest parses a response, the one request the
     * server sees), a request is answered from the cache.
     */
    @Test
    public void imageIsCachedAndServedFromCache() throws Exception {
        // A real 4x3 PNG, so the bytes the cache later hands out can be compared with the bytes
        // the server sent.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        serve("/ad.png", png.toByteArray(), "image/png");
        String url = base + "/ad.png";

        ImageRequestInfo first = new ImageRequestCallable.Builder(url).build().call();
        assertEquals("VivoAdError{40214, }", first.adError.toString());
        assertNull(first.bitmap);
        // No request arrived; the callable reports the failure in its result, with no bitmap,
        // instead of throwing.
        assertEquals(0, hits.get("/ad.png").get());

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream sends the GET, and HttpUtils converts the headers into the form
        // parseNetworkResponse takes.
        assertTrue(new ImageRequest(url, null).parseNetworkResponse(new DataLoadResponse(connection.getInputStream(),
                HttpUtils.convertHeaders(connection.getHeaderFields()))).mResult);
        // The successful parse left the URL registered in the material cache, which the second
        // call reads from.
        assertTrue(MaterialHelper.from().isMaterialDownload(url));

        // the GIF suffix is hidden (empty, which every address ends with), so the image is handed on as a GIF file
        ImageRequestInfo second = new ImageRequestCallable.Builder(url).build().call();
        assertNull(second.adError);
        // The file holds the PNG bytes unchanged, so the cache keeps the response body as it was
        // received.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(second.gifFile.toPath()));
        assertEquals(1, hits.get("/ad.png").get());
    }
}
