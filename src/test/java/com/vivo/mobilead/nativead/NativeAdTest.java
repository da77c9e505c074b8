package com.vivo.mobilead.nativead;

import static com.vivo.mobilead.unified.nativead.NativeTestSupport.clearStrategy;
import static com.vivo.mobilead.unified.nativead.NativeTestSupport.saveVivoPosition;
import static com.vivo.mobilead.unified.nativead.NativeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.config.Error;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.adserver.AdServerRule;

/**
 * Self-render native ads through the aggregating wraps; responses handed to NativeAdListener, a response
 * registered on a view reports its show and click.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    private Activity activity;
    private final Recorder listener = new Recorder();

    static class Recorder implements NativeAdListener {
        List<NativeResponse> loaded;
        AdError noAd;
        final List<NativeResponse> shows = new ArrayList<>();
        final List<NativeResponse> clicks = new ArrayList<>();

        @Override
        public void onADLoaded(List<NativeResponse> list) {
            loaded = list;
        }

        @Override
        public void onNoAD(AdError error) {
            noAd = error;
        }

        @Override
        public void onAdShow(NativeResponse response) {
            shows.add(response);
        }

        @Override
        public void onClick(NativeResponse response) {
            clicks.add(response);
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        saveVivoPosition("pos-n", "v-n");
    }

    @After
    public void tearDown() {
        clearStrategy();
    }

    /**
     * The vivo source's request stops where the request's cipher finds no parameters under the hidden names
     * (AdHttpExecutor.java:68, 402127); the aggregation hears the vivo source's failure and calls onNoAD with it.
     */
    @Test
    public void unionLoadWithNoAdCallsOnNoADWithTheRequestsError() throws Exception {
        new UnionNativeAdWrap(activity, new NativeAdParams.Builder("pos-n").build(), listener).loadAd();
        waitFor(() -> listener.noAd != null);
        assertNotNull(listener.noAd);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, listener.noAd.getErrorCode());
    }

    /** A position the strategy doesn't name fails at once with 40212. */
    @Test
    public void positionWithoutSourcesCallsOnNoAD() {
        new UnionNativeAdWrap(activity, new NativeAdParams.Builder("pos-none").build(), listener).loadAd();
        assertEquals(Error.ClientAdErrorCode.CONFIG_ERROR, listener.noAd.getErrorCode());
    }

    /** The bidding impl's load for a position the strategy doesn't name fails with 40212 on the main thread. */
    @Test
    public void biddingLoadForPositionWithoutSourcesCallsOnNoADOnMainThread() throws Exception {
        final AtomicReference<Thread> callbackThread = new AtomicReference<>();
        Recorder failing = new Recorder() {
            @Override
            public void onNoAD(AdError error) {
                super.onNoAD(error);
                callbackThread.set(Thread.currentThread());
            }
        };
        new UnionNativeBiddingAdImpl(activity, new NativeAdParams.Builder("pos-none").build(), failing).loadAd();
        waitFor(() -> callbackThread.get() != null);
        assertEquals(Error.ClientAdErrorCode.CONFIG_ERROR, failing.noAd.getErrorCode());
        assertSame(Looper.getMainLooper().getThread(), callbackThread.get());
    }

    /**
     * The bidding impl starts after the request, with the ad the server's answer holds (built as ADItemData builds
     * it; its material fields sit under hidden keys, so the ad carries its text in its video): the vivo source wins, its response reaches onADLoaded, and the view it is registered on reports show and
     * click.
     */
    @Test
    public void biddingResponseLoadsAndRegisteredViewReportsShowAndClick() throws Exception {
        ADItemData item = new ADItemData(new JSONObject().put("adId", "ad-1").put("token", "tk-1")
                .put("positionId", "v-n").put("adType", 5).put("adStyle", 1).put("linkUrl", "http://127.0.0.1/")
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1/v.mp4").put("title", "native title")
                        .put("desc", "native summary")));
        UnionNativeBiddingAdImpl impl = new UnionNativeBiddingAdImpl(activity,
                new NativeAdParams.Builder("pos-n").build(), listener);
        impl.fetchADSuccess(Collections.singletonList(item));
        waitFor(() -> listener.loaded != null);
        assertEquals(1, listener.loaded.size());
        NativeResponse response = listener.loaded.get(0);
        assertEquals("native title", response.getTitle());
        assertEquals("native summary", response.getDesc());

        View view = new View(activity);
        response.registerView(view);
        assertEquals(0, listener.shows.size());
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.shows.size());
        assertSame(response, listener.shows.get(0));

        view.performClick();
        assertEquals(1, listener.clicks.size());
        assertSame(response, listener.clicks.get(0));
    }
}
