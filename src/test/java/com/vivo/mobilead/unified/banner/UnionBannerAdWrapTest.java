/*
 * Tests banner ads through the aggregation wraps. position() writes a strategy into the
 * process-wide StrategyManager so a wrap knows which sources a position has, and clearStrategy
 * empties it after each test. The load tests drive UnionBannerAdWrap or UnionBannerBiddingAdWrap
 * and watch the Recorder while waitFor pumps the main looper. serverAd fetches one ad from the
 * local server and seeds the material cache with its image. The network-source tests load TT and
 * GDT third wraps directly, attach the ready view, then click the AdPlaceholder's children to
 * drive show, click and close.
 */
package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.adnetwork.AdPlaceholder;
import standin.adserver.AdServerRule;

/**
 * Banner ads through the aggregation wraps: the failures the load computes and where hidden strings stop the vivo
 * source, and the network sources' views with their show, click and close.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionBannerAdWrapTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    private Activity activity;
    /**
     * One Recorder serves each test; JUnit makes a new instance of the class per test, so events
     * never carry over between tests.
     */
    private final Recorder listener = new Recorder();

    /**
     * Each callback is also logged as an event in arrival order, so tests can assert the exact
     * sequence as well as the last view or error.
     */
    static class Recorder implements UnifiedVivoBannerAdListener {
        volatile View ready;
        volatile VivoAdError failed;
        /**
         * The list is synchronized because callbacks may arrive on a thread other than the test's.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onAdReady(View view) {
            ready = view;
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            failed = error;
            events.add("failed");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    }

    @Before
    public void setUp() {
        // Robolectric's log output goes to standard out, so the SDK's logging appears with the
        // test output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // A fully set up activity gives the wraps an activity context and a window to attach views
        // to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The strategy is process-wide: leave an empty one for the tests that follow. */
    @After
    public void clearStrategy() {
        StrategyManager.getInstance().save(new JSONObject());
    }

    /**
     * Each source becomes one unit whose posId is the position id, a dash, then the source
     * constant, all at priority 1; the units go under "positions" keyed by the position id.
     */
    private static void position(String posId, int... sources) throws Exception {
        JSONArray units = new JSONArray();
        for (int source : sources) {
            units.put(new JSONObject().put("sourceType", source).put("posId", posId + "-" + source).put("priority", 1));
        }
        StrategyManager.getInstance().save(new JSONObject().put("positions", new JSONObject().put(posId, units)));
    }

    /** Runs the main looper until done or the given time is over. */
    private static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        // The loop idles the main looper and sleeps 10 ms until done or the deadline; it returns
        // quietly on time-out, so callers assert afterwards.
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * The ad the stand-in server answers for the vivo position, built into ADItemData as the request path does, with
     * its image already in the material cache. AdMaterial reads the image list under a hidden key (AdMaterial.java:27)
     * and finds none, which would end the material load with 40219: the test sets the list the server sent.
     */
    private ADItemData serverAd(String posId) throws Exception {
        // The query asks the server for ad type 3 and the given position; only the first ad of the
        // reply's data array is used.
        URL url = new URL(adServer.server.baseUrl() + "/ad/request?adType=3&posId=" + posId);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        JSONObject ad = new JSONObject(out.toString(StandardCharsets.UTF_8.name())).getJSONArray("data")
                .getJSONObject(0);
        ADItemData itemData = new ADItemData(ad);
        // The first imageUrls entry from materials is copied onto the material, so getImageUrls()
        // returns the URL the cache entry is stored under.
        itemData.getAdMaterial().setImageUrls(Collections.singletonList(
                ad.getJSONObject("materials").getJSONArray("imageUrls").getString(0)));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64x32 PNG made on the spot is stored under that URL through MaterialHelper, so loading
        // the material finds an image.
        Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile(itemData.getAdMaterial().getImageUrls().get(0),
                new ByteArrayInputStream(png.toByteArray()));
        return itemData;
    }

    @Test
    public void positionWithNoSourceFailsWithTheCodesError() {
        // pos-none has no entry in the strategy clearStrategy leaves behind. The assertion right
        // after loadAd, with no looper pumping, shows the CONFIG_ERROR failure arrives
        // synchronously.
        new UnionBannerAdWrap(activity, new AdParams.Builder("pos-none").build(), listener).loadAd();
        assertNotNull(listener.failed);
        assertEquals(Error.ClientAdErrorCode.CONFIG_ERROR, listener.failed.getCode());
        assertNull(listener.ready);
    }

    /**
     * The vivo source's request stops where the request cipher finds no parameters under the hidden names (402127);
     * the TT source named beside it is never asked, as ttBannerCheck compares hidden SDK names. A destroy during the
     * load delivers no ad; the failure still reaches the listener.
     */
    @Test
    public void loadEndsWithTheVivoRequestsErrorAndDestroyDeliversNoAd() throws Exception {
        position("pos-1", MediaSource.VIVO, MediaSource.TT);
        // This confirms TT is not offered, so only the vivo source's result can reach the
        // listener.
        assertFalse(PackageCheckUtil.ttBannerCheck());
        UnionBannerAdWrap wrap = new UnionBannerAdWrap(activity, new AdParams.Builder("pos-1").build(), listener);
        wrap.loadAd();
        // destroy is called before the looper is ever pumped, so it lands while the load is still
        // in progress.
        wrap.destroy();
        waitFor(5000, () -> listener.failed != null);
        assertNotNull(listener.failed);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, listener.failed.getCode());
        // The list must hold exactly one "failed": no ready, show or click follows the destroy.
        assertEquals(Collections.singletonList("failed"), listener.events);
    }

    /**
     * From the ad list the bidding request would bring back, the vivo wrap loads the material and renders the banner
     * style, which parses its colours from hidden strings (BannerAdView33.java:199) and throws: no view reaches the
     * listener.
     */
    @Test
    public void vivoWinnerStopsAtTheBannerStylesHiddenColours() throws Exception {
        position("pos-2", MediaSource.VIVO);
        ADItemData ad = serverAd("pos-2-1");
        UnionBannerBiddingAdWrap wrap = new UnionBannerBiddingAdWrap(activity,
                new AdParams.Builder("pos-2").build(), listener);
        // The ad is handed to onSuccess directly, as the bidding request's result, so the test
        // starts at the material load.
        wrap.onSuccess(Collections.singletonList(ad), 0);
        // The test waits half a second for any callback; an empty list afterwards shows neither
        // ready nor failed was sent.
        waitFor(500, () -> !listener.events.isEmpty());
        assertTrue(listener.events.isEmpty());
        // Rendering the same ad on a new BannerAdView33 shows where the wrap stopped: the style
        // throws StringIndexOutOfBoundsException.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new BannerAdView33(activity).render(ad, 0));
    }

    /**
     * The network sources, driven from the wraps the aggregation would make once ttBannerCheck / gdtBannerCheck passed
     * (both stop on hidden SDK names): the stand-in's banner becomes the wrap's view; show, click and its close reach
     * the listener, and the close empties the view.
     */
    @Test
    public void ttSourceViewIsReadyAndShowClickCloseReachTheListener() {
        // The holder is initialised with an app id before its wrap is built; the GDT test does the
        // same with GDTAdManagerHolder.
        TTAdManagerHolder.init(activity, "tt-app");
        networkSourceShowsClicksAndCloses(new TTThirdBannerAdWrap(activity, new AdParams.Builder("tt-pos").build()));
    }

    @Test
    public void gdtSourceViewIsReadyAndShowClickCloseReachTheListener() {
        GDTAdManagerHolder.init(activity, "gdt-app");
        networkSourceShowsClicksAndCloses(new GDTThirdBannerAdWrap(activity, new AdParams.Builder("gdt-pos").build()));
    }

    private void networkSourceShowsClicksAndCloses(ThirdBannerAdWrap wrap) {
        List<ResponseBean> results = new ArrayList<>();
        // The extend callback collects each ResponseBean; exactly one successful bean after loadAd
        // and a looper pass shows the source loaded.
        wrap.setExtendCallback(results::add);
        wrap.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertTrue(results.get(0).isSuccess());

        // The listener is set only after the load, so notifyAdReady is what delivers the view and
        // "ready" comes first.
        wrap.setBannerAdListener(listener);
        wrap.notifyAdReady();
        FrameLayout container = new FrameLayout(activity);
        // Attaching the view under the activity's content and idling the looper is what lets
        // "show" come before the clicks in the expected list.
        activity.setContentView(container);
        container.addView(listener.ready);
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the AdPlaceholder is clicked as the ad and the second as its close,
        // matching "click" then "close".
        ViewGroup placeholder = placeholder((ViewGroup) listener.ready);
        placeholder.getChildAt(0).performClick();
        placeholder.getChildAt(1).performClick();
        assertEquals(Arrays.asList("ready", "show", "click", "close"), listener.events);
        // After the close the wrap's view has no children, so closing removed the banner from it.
        assertEquals(0, ((ViewGroup) listener.ready).getChildCount());
    }

    /**
     * Depth-first search returns the first AdPlaceholder found, or null when there is none; the
     * caller would then fail with a NullPointerException.
     */
    private static AdPlaceholder placeholder(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AdPlaceholder) {
                return (AdPlaceholder) child;
            }
            AdPlaceholder inner = child instanceof ViewGroup ? placeholder((ViewGroup) child) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
