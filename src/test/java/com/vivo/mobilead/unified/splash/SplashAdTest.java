/*
 * Tests splash ads: the vivo source through the bidding union wrap and SplashAdView, TT and GDT
 * splashes through their third-party wraps, and the union wrap's time-out. setUp builds a host
 * activity and saves a strategy that maps splash-1 to the vivo position v-splash; clearStrategy
 * empties it after each test. Events records callbacks in a synchronized list with a latch for
 * failure, because the time-out test blocks on a failure that may come from another thread.
 * Network splashes go through loadAndShow in a fixed order: listener, load, idle, notifyAdReady,
 * then the view is added to the host and idled so show is heard.
 */
package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.PositionHelper;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.adnetwork.AdPlaceholder;
import standin.adserver.AdServerRule;

/**
 * Splash ads: a splash loads, shows in the host and reports skip, or time over when its countdown ends; a splash that
 * doesn't answer in time fails with the aggregation's time-out error; where hidden strings stop the vivo source.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    private Activity host;

    /** Records what the media's listener hears. */
    static class Events implements UnifiedVivoSplashAdListener {
        /**
         * Synchronized so callbacks can add to it from another thread while the test thread reads
         * it.
         */
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Counted down once by onAdFailed, so a test can block with a time limit instead of
         * polling.
         */
        final CountDownLatch failed = new CountDownLatch(1);
        volatile View ready;
        volatile VivoAdError error;

        @Override
        public void onAdFailed(VivoAdError error) {
            this.error = error;
            heard.add("failed");
            failed.countDown();
        }

        @Override
        public void onAdReady(View adView) {
            ready = adView;
            heard.add("ready");
        }

        @Override
        public void onAdShow() {
            heard.add("show");
        }

        @Override
        public void onAdClick() {
            heard.add("click");
        }

        @Override
        public void onAdSkip() {
            heard.add("skip");
        }

        @Override
        public void onAdTimeOver() {
            heard.add("timeOver");
        }
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        StrategyManager.getInstance().save(new JSONObject().put("positions", new JSONObject().put("splash-1",
                new JSONArray().put(new JSONObject().put("sourceType", MediaSource.VIVO).put("posId", "v-splash")))));
    }

    private static AdParams params() {
        // Every wrap gets the same params: position splash-1 with splash orientation 1.
        return new AdParams.Builder("splash-1").setSplashOrientation(1).build();
    }

    @After
    public void clearStrategy() {
        StrategyManager.getInstance().save(new JSONObject());
    }

    /**
     * The vivo source stops at hidden strings twice: the parsed ad's image list is read under a hidden key
     * (AdMaterial.java:27) and comes out empty, so the bidding union wrap, handed the ad as its parser builds it (the
     * request itself stops earlier, at the request's cipher: 402127), fails with the material error; and the splash
     * view can't be built: its ad tag view (SplashAdView.java:138) parses a colour that is a hidden string, and
     * Color.parseColor refuses the empty text.
     */
    @Test
    public void vivoSplashStopsAtHiddenStrings() throws Exception {
        ADItemData ad = new ADItemData(new JSONObject()
                .put("adId", "v-splash-1").put("positionId", "v-splash").put("token", "t-1").put("subCode", 1)
                .put("adType", 2).put("adStyle", 1).put("materialType", 1)
                .put("materials", new JSONObject().put("imageUrls", new JSONArray().put("/img/v-splash-1.png"))));
        // The image list is asserted null first, which is why the wrap below fails on material.
        assertEquals(null, ad.getAdMaterial().getImageUrls());
        Events events = new Events();
        new UnionSplashBiddingAdWrap(host, params(), events).onSuccess(Collections.singletonList(ad), 3000);
        // Idles the main looper for up to 5 seconds until an error arrives.
        long end = System.currentTimeMillis() + 5000;
        while (events.error == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Error.ClientAdErrorCode.NO_MATERIAL, events.error.getCode());

        // Any RuntimeException is accepted; the fail message names the expected cause.
        try {
            new SplashAdView(host, params());
            fail("colours decode to empty text");
        } catch (RuntimeException expected) {
        }
    }

    /**
     * A network source's splash once its SDK check passes (PackageCheckUtil compares the SDK's version against hidden
     * strings and answers false, so the union wraps never build it): the wrap loads through the network's SDK and,
     * when the union's filter picks it, hands its view to the media; the view shows in the host.
     */
    private ThirdSplashAdWrap loadAndShow(ThirdSplashAdWrap wrap, Events events) {
        // The listener must be set before notifyAdReady, which hands the view to it at once. The
        // view is then attached to the host's content and idled so show is heard.
        wrap.setSplashAdListener(events);
        wrap.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        wrap.notifyAdReady();
        assertTrue(events.ready != null);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(events.ready);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ready", "show"), events.heard);
        return wrap;
    }

    /** The network's placeholder splash: its skip control. */
    private static View skip(ThirdSplashAdWrap wrap) {
        // The wrap's splashView holds the placeholder as its first child, and the placeholder's
        // second child is the skip control.
        return ((ViewGroup) wrap.splashView.getChildAt(0)).getChildAt(1);
    }

    @Test
    public void splashShowsAndReportsSkipAndTimeOver() {
        TTAdManagerHolder.init(host, "tt-app");
        Events skipped = new Events();
        ThirdSplashAdWrap wrap = loadAndShow(new TTThirdSplashAdWrap(host, params()), skipped);
        skip(wrap).performClick();
        // After the skip, running the full PLAY_MS checks that the countdown's end adds no
        // timeOver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPlaceholder.PLAY_MS));
        assertEquals(List.of("ready", "show", "skip"), skipped.heard);

        Events watched = new Events();
        loadAndShow(new TTThirdSplashAdWrap(host, params()), watched);
        // Left alone for PLAY_MS, the countdown runs out and the media hears timeOver instead of
        // skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPlaceholder.PLAY_MS));
        assertEquals(List.of("ready", "show", "timeOver"), watched.heard);
    }

    /** GDT tells only of dismissal: after the last tick of the countdown it is time over, before it a skip. */
    @Test
    public void gdtDismissalIsTimeOverOnlyAfterTheCountdown() {
        GDTAdSdk.init(host, "gdt-app");
        Events watched = new Events();
        loadAndShow(new GDTThirdSplashAdWrap(host, params()), watched);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPlaceholder.PLAY_MS));
        assertEquals(List.of("ready", "show", "timeOver"), watched.heard);

        Events skipped = new Events();
        // Clicked before any time passes, the same dismissal is reported as a skip.
        skip(loadAndShow(new GDTThirdSplashAdWrap(host, params()), skipped)).performClick();
        assertEquals(List.of("ready", "show", "skip"), skipped.heard);
    }

    /**
     * The vivo source's answer is still waiting on the main thread when the aggregation's wait runs out: the media
     * hears the aggregation's time-out (402115), once, and not the late answer.
     */
    @Test
    public void splashNotLoadedInTimeFailsWithTheTimeOut() throws Exception {
        Events events = new Events();
        new UnionSplashAdWrap(host, params(), events).loadAd();
        // Moving the system clock forward by getTimeout(2) triggers the aggregation's time-out
        // without waiting in real time; the latch then waits up to 5 seconds for the failure.
        ShadowSystemClock.advanceBy(Duration.ofMillis(PositionHelper.getTimeout(2)));
        assertTrue(events.failed.await(5, TimeUnit.SECONDS));
        assertEquals(Error.ClientAdErrorCode.GATHER_TIMEOUT, events.error.getCode());
        // The sleep and idle give any late answer a chance to arrive; the list still holding only
        // failed shows that the answer was dropped.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed"), events.heard);
    }
}
