/*
 * Covers the interstitial union wraps with one listener that logs ready, show, click and close in
 * order into events and keeps the last error in failed. setUp saves a strategy for position pos-1,
 * serves a 4x4 PNG from a loopback HttpServer on a free port, and builds the host activity.
 * tearDown stops that server and saves an empty strategy so the mapping does not leak into other
 * tests. ad() builds every test's item with the served image as its material, and waitFor idles
 * the main looper until an event, a failure or a timeout.
 */
package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.net.DataLoadResponse;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.interstitial.video.InterstitalVideoAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.adserver.AdServerRule;

/**
 * Interstitial ads through the union wraps. The ad request stops at the request cipher (hidden strings), so
 * the image and video cases start where the bidding wrap is handed its response's ads, as the parser builds them;
 * the material's keys are hidden strings that decode to "", so its image URLs stand under that key.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    private HttpServer images;
    private String imageUrl;
    private Activity activity;
    /**
     * This is the order log the assertions compare against, so a duplicate or out-of-order
     * callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * This holds only the last error. waitFor and loadStopsAtTheRequestCipher read it.
     */
    private VivoAdError failed;

    private final UnifiedVivoInterstitialAdListener listener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            failed = vivoAdError;
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Every AdParams in this class uses pos-1, the key saved here. Its single entry has posId
        // v-1, which ad() also sets as each item's positionId.
        StrategyManager.getInstance().save(new JSONObject().put("positions", new JSONObject().put("pos-1",
                new JSONArray().put(new JSONObject().put("sourceType", MediaSource.VIVO).put("posId", "v-1")))));
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        images.createContext("/ad.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The length is sent up front, so the body is exactly the PNG bytes written below.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        images.start();
        // The URL is built from the port actually bound, which is known only after start.
        imageUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/ad.png";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        images.stop(0);
        // Saving an empty object replaces the pos-1 mapping from setUp.
        StrategyManager.getInstance().save(new JSONObject());
    }

    private ADItemData ad(JSONObject json) throws Exception {
        // json.put returns the same object, so extra fields passed in, such as video or adConfig,
        // stay beside the common ones.
        return new ADItemData(json.put("adId", "ad-1").put("token", "tk-1").put("positionId", "v-1")
                .put("linkUrl", "http://127.0.0.1/landing")
                .put("materials", new JSONObject().put("", new JSONArray().put(imageUrl))));
    }

    private void waitFor(String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // The loop stops at the awaited event, at any failure, or after 5000 ms, and it never
        // throws on timeout. For example, waitFor("ready") in loadStopsAtTheRequestCipher returns
        // as soon as failed is set, and the assertions that follow then report the result.
        while (!events.contains(event) && failed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives work off the main thread time to post its callbacks before the
            // next idle.
            Thread.sleep(10);
        }
    }

    /**
     * loadAd from the game's side: the vivo source's request stops at the request cipher, and the union ends with
     * that error.
     */
    @Test
    public void loadStopsAtTheRequestCipher() throws Exception {
        new UnionInterstitialAdWrap(activity, new AdParams.Builder("pos-1").build(), listener).loadAd();
        waitFor("ready");
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, failed.getCode());
        // The failed load produced no ready, show, click or close.
        assertTrue(events.isEmpty());
    }

    /**
     * The material fetch sets its request method by a hidden (empty) name, which HttpURLConnection refuses; the
     * image is put in the material cache the way ImageRequest parses a response, so the material load finds it there
     * and the ad is ready. The image dialog's background colour is a hidden string: Color.parseColor("") throws while
     * the dialog is built (InterstitialDialog.java:123), so showAd shows nothing.
     */
    @Test
    public void imageInterstitialLoadsAndItsDialogStopsAtItsHiddenColour() throws Exception {
        // A plain GET on the served URL supplies the body stream and headers that ImageRequest
        // parses. mResult true means the parse succeeded.
        HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
        assertTrue(new ImageRequest(imageUrl, null).parseNetworkResponse(new DataLoadResponse(
                connection.getInputStream(), HttpUtils.convertHeaders(connection.getHeaderFields()))).mResult);
        UnionInterstitialBiddingAdWrap wrap = new UnionInterstitialBiddingAdWrap(activity,
                new AdParams.Builder("pos-1").build(), listener);
        // An item without a video field makes this an image interstitial.
        wrap.onSuccess(Collections.singletonList(ad(new JSONObject())), 5000);
        waitFor("ready");
        // The log is exactly ["ready"]: no show has happened yet.
        assertEquals(Collections.singletonList("ready"), events);

        try {
            wrap.showAd();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // This finds the first parseColor frame. The frame after it is its caller, which must
            // be InterstitialDialog.
            StackTraceElement[] trace = expected.getStackTrace();
            int i = 0;
            while (!"parseColor".equals(trace[i].getMethodName())) {
                i++;
            }
            assertEquals(InterstitialDialog.class.getName(), trace[i + 1].getClassName());
        }
        // The throw happens before any dialog is recorded as shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * showAd gives a video ad in its dialog: the video plays, the ad is shown, a click on the video reaches the
     * listener and closes the dialog.
     */
    @Test
    public void videoInterstitialShowsItsDialogAndReportsClickAndClose() throws Exception {
        UnionInterstitialBiddingAdWrap wrap = readyVideoAd();
        // showAd is followed by idling the looper, because the video dialog and its onAdShow are
        // checked only after that.
        wrap.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnifiedInterstitialVideoDialog);
        assertEquals(Arrays.asList("ready", "show"), events);

        // The video view sits two levels under mADParentView, as the first child of its first
        // child.
        View video = ((ViewGroup) ((UnifiedInterstitialVideoDialog) dialog).mADParentView.getChildAt(0)).getChildAt(0);
        // A down and an up at (5, 5) with no move form a tap.
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // One tap yields a click and then a close, in that order, and the dialog is dismissed.
        assertEquals(Arrays.asList("ready", "show", "click", "close"), events);
        assertFalse(dialog.isShowing());
    }

    /**
     * Gives one item a video URL, which is enough for the bidding wrap to be ready. The only
     * logged event is ready.
     */
    private UnionInterstitialBiddingAdWrap readyVideoAd() throws Exception {
        UnionInterstitialBiddingAdWrap wrap = new UnionInterstitialBiddingAdWrap(activity,
                new AdParams.Builder("pos-1").build(), listener);
        wrap.onSuccess(Collections.singletonList(ad(new JSONObject().put("video",
                new JSONObject().put("videoUrl", "http://127.0.0.1/ad.mp4")))), 5000);
        waitFor("ready");
        assertEquals(Collections.singletonList("ready"), events);
        return wrap;
    }

    /**
     * A video ad is ready once its video URL is there; showVideoAd starts the video screen with the ad. The screen's
     * extras all stand under hidden keys that decode to "", so the screen finds the request id where the ad should
     * be and closes.
     */
    @Test
    public void videoInterstitialStartsItsScreen() throws Exception {
        UnionInterstitialBiddingAdWrap wrap = readyVideoAd();
        wrap.showVideoAd(activity);
        // getNextStartedActivity returns the Intent that showVideoAd started, so the test can
        // check its target and then build that screen with it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialVideoActivity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(InterstitialVideoActivity.class, started).setup().get();
        // The screen is already finishing right after setup, so it never plays the ad.
        assertTrue(screen.isFinishing());
    }

    /**
     * The video screen past its extras, with the ad the screen would read: the video starts and the ad is shown; a
     * close while it plays (the ad does not allow quitting mid-video) gives the end card, the next close closes the
     * ad and the screen.
     */
    @Test
    public void videoScreenGivesItsEndCardOnCloseThenCloses() throws Exception {
        // A plain Activity hosts the view, which skips InterstitialVideoActivity and its extras.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ADItemData item = ad(new JSONObject()
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1/ad.mp4").put("title", "video ad"))
                .put("adConfig", new JSONObject().put("activityControl", 0)));
        InterstitalVideoAdView view = new InterstitalVideoAdView(screen, item, "src", "4", null, 1, listener, null);
        screen.setContentView(view.getVideoView());
        // startVideo alone reports onAdShow once.
        view.startVideo();
        assertEquals(Collections.singletonList("show"), events);

        ViewGroup player = (ViewGroup) view.getVideoView();
        // The child count is saved so that the first close can be seen adding exactly one view,
        // the end card.
        int children = player.getChildCount();
        closeControl(player).performClick();
        assertEquals(children + 1, player.getChildCount());
        assertFalse(screen.isFinishing());

        // The second close reports onAdClose and finishes the host screen.
        closeControl(player).performClick();
        assertEquals(Arrays.asList("show", "close"), events);
        assertTrue(screen.isFinishing());
    }

    /**
     * Returns the first TextView child whose text is Close. contentEquals is used because getText
     * returns a CharSequence. If there is none it throws an AssertionError, so the calling test
     * fails.
     */
    private static View closeControl(ViewGroup player) {
        for (int i = 0; i < player.getChildCount(); i++) {
            View child = player.getChildAt(i);
            if (child instanceof TextView && "Close".contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no close control");
    }

    @Test
    public void showAdBeforeTheAdIsReadyShowsNothing() {
        // Neither wrap ever received an ad, so both showAd calls must do nothing.
        new UnionInterstitialAdWrap(activity, new AdParams.Builder("pos-1").build(), listener).showAd();
        new UnionInterstitialBiddingAdWrap(activity, new AdParams.Builder("pos-1").build(), listener).showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog was shown and no callback fired, not even onAdFailed into events.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(events.isEmpty());
    }
}
