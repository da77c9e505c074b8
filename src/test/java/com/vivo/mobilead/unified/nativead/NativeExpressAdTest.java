/*
 * Drives native express ads through the vivo bidding wrap and the TT wrap, and checks what a
 * Recorder listener hears. setUp builds an activity and saves a strategy that maps pos-e to the
 * vivo position v-e; tearDown clears it because the strategy is shared by every test in the
 * process. The vivo tests skip the request by calling onSuccess with a hand-built ADItemData, then
 * use waitFor, which idles the main looper until the listener sees ready or failed. Once ready,
 * the view is attached to the activity and its children are clicked, so show, click and close are
 * each counted.
 */
package com.vivo.mobilead.unified.nativead;

import static com.vivo.mobilead.unified.nativead.NativeTestSupport.clearStrategy;
import static com.vivo.mobilead.unified.nativead.NativeTestSupport.saveVivoPosition;
import static com.vivo.mobilead.unified.nativead.NativeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.adserver.AdServerRule;

/**
 * Native express ads through the aggregating wraps: the winner's view reaches onAdReady, then reports show,
 * click and close.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    private Activity activity;
    private final Recorder listener = new Recorder();

    /**
     * Keeps the last view or error and counts show, click and close, so each assertion can check
     * that a callback fired exactly once.
     */
    static class Recorder implements UnifiedVivoNativeExpressAdListener {
        VivoNativeExpressView ready;
        VivoAdError failed;
        int shows;
        int clicks;
        int closes;

        @Override
        public void onAdReady(VivoNativeExpressView view) {
            ready = view;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            failed = error;
        }

        @Override
        public void onAdShow(VivoNativeExpressView view) {
            shows++;
        }

        @Override
        public void onAdClick(VivoNativeExpressView view) {
            clicks++;
        }

        @Override
        public void onAdClose(VivoNativeExpressView view) {
            closes++;
        }
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        saveVivoPosition("pos-e", "v-e");
    }

    @After
    public void tearDown() {
        clearStrategy();
    }

    /**
     * Builds one ad in the form of a parsed server answer. renderStyle is the only field the tests
     * vary: 1 gives a template that renders and 0 gives none. The links point at the loopback
     * address.
     */
    private ADItemData ad(int renderStyle) throws Exception {
        return new ADItemData(new JSONObject().put("adId", "ad-e").put("token", "tk-e").put("positionId", "v-e")
                .put("adType", 5).put("adStyle", 1).put("renderStyle", renderStyle).put("linkUrl", "http://127.0.0.1/")
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1/v.mp4").put("title", "express")));
    }

    /**
     * The bidding wrap starts after the request with the ad the server's answer holds: the vivo source renders its
     * template, wins, and its view reports show when shown, click when clicked and close from its close control.
     */
    @Test
    public void expressAdRendersAndReportsShowClickAndClose() throws Exception {
        UnionNativeExpressBiddingAdWrap wrap = new UnionNativeExpressBiddingAdWrap(activity,
                new AdParams.Builder("pos-e").build(), listener);
        // The request path is bypassed: the wrap gets the ad list as the server's answer would
        // give it.
        wrap.onSuccess(Collections.singletonList(ad(1)), 3000);
        // Rendering and the choice of winner need the main looper to run, so the wait idles it.
        // waitFor gives up after 8 seconds, and the assertNotNull below then reports the failure.
        waitFor(() -> listener.ready != null);
        assertNotNull(listener.ready);
        assertNull(listener.failed);

        activity.setContentView(listener.ready);
        // The show count is read only after the main looper is idled, so anything the view queued
        // on attach has already run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.shows);

        // The template is the express view's first child. Clicking it counts a click, and its last
        // child is used as the close control.
        BaseNativeExpressView template = (BaseNativeExpressView) listener.ready.getChildAt(0);
        template.performClick();
        assertEquals(1, listener.clicks);

        template.getChildAt(template.getChildCount() - 1).performClick();
        assertEquals(1, listener.closes);
        // Closing removes the template from the express view and leaves it with no children.
        assertEquals(0, listener.ready.getChildCount());
    }

    /** An ad whose template style is out of range renders no view: the aggregation fails with 402126. */
    @Test
    public void adWithoutTemplateStyleFailsWithTheRenderError() throws Exception {
        UnionNativeExpressBiddingAdWrap wrap = new UnionNativeExpressBiddingAdWrap(activity,
                new AdParams.Builder("pos-e").build(), listener);
        // renderStyle 0 gives no template, so the listener gets a failure instead of ready, and
        // waitFor waits on that field.
        wrap.onSuccess(Collections.singletonList(ad(0)), 3000);
        waitFor(() -> listener.failed != null);
        assertNull(listener.ready);
        assertEquals(Error.ClientAdErrorCode.RENDER_ERROR, listener.failed.getCode());
    }

    /**
     * The TT source (its SDK check in the unions compares against hidden version strings, so the test starts at the
     * wrap): the network renders its express ad, the wrap tells the aggregation, and once chosen hands a view that
     * reports show, click and close.
     */
    @Test
    public void ttExpressAdRendersAndReportsShowClickAndClose() throws Exception {
        // The TT SDK holder is initialised before the wrap is built and loaded.
        TTAdManagerHolder.init(activity, "tt-app");
        TTThirdNativeExpressAdWrap wrap = new TTThirdNativeExpressAdWrap(activity,
                new AdParams.Builder("tt-pos").build());
        // A one-element array lets the anonymous callback store the result that the waitFor lambda
        // then reads.
        final ResponseBean[] loaded = {null};
        wrap.setExtendCallback(new IExtendCallback() {
            @Override
            public void onAdLoad(ResponseBean responseBean) {
                loaded[0] = responseBean;
            }
        });
        wrap.loadAd();
        waitFor(() -> loaded[0] != null);
        assertTrue(loaded[0].isSuccess());
        assertEquals(MediaSource.TT, loaded[0].getMediaSource());

        // The listener is set only after the load, in the same order the union wrap uses when it
        // picks a source. notifyAdReady then hands over the view at once, so no wait is needed
        // before the assertion.
        wrap.setAdListener(listener);
        wrap.notifyAdReady();
        assertNotNull(listener.ready);
        activity.setContentView(listener.ready);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.shows);

        // The TT view wraps the network's placeholder: child 0 is the clickable ad and child 1 is
        // its close control.
        ViewGroup placeholder = (ViewGroup) listener.ready.getChildAt(0);
        placeholder.getChildAt(0).performClick();
        assertEquals(1, listener.clicks);
        placeholder.getChildAt(1).performClick();
        assertEquals(1, listener.closes);
    }
}
