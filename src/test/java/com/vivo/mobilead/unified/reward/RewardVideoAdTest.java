package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardClose;
import com.vivo.mobilead.unified.base.view.reward.RewardInteractiveAdView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.util.TTAdManagerHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.adnetwork.AdPlaceholder;
import standin.adserver.AdServerRule;

/**
 * Reward video ads: the load through the union wrap, the vivo ad's screen, and a network's reward video played to
 * its end or closed early, with the one-at-a-time limit on showing.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    /** What the media hears, in order. */
    static class Recorder implements UnifiedVivoRewardVideoAdListener {
        final List<String> events = new ArrayList<>();
        VivoAdError error;

        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            this.error = error;
            events.add("failed");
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

        @Override
        public void onRewardVerify() {
            events.add("reward");
        }
    }

    @After
    public void reset() throws Exception {
        RequestLimit.from().setPlaying(false);
        StrategyManager.getInstance().save(new JSONObject());
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(List<String> events, String event) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!events.contains(event) && System.currentTimeMillis() < end) {
            idleMain();
            Thread.sleep(10);
        }
    }

    /**
     * The public load: the union wrap asks the vivo source through the request path, which stops with the cipher's
     * 402127 (hidden parameter names), and the aggregation hands that failure to the media.
     */
    @Test
    public void unionLoadEndsWithTheRequestPathsError() throws Exception {
        StrategyManager.getInstance().save(new JSONObject().put("positions", new JSONObject().put("pos-r",
                new JSONArray().put(new JSONObject().put("sourceType", MediaSource.VIVO).put("posId", "v-r")))));
        Recorder recorder = new Recorder();
        UnionRewardVideoAdWrap wrap = new UnionRewardVideoAdWrap(RuntimeEnvironment.getApplication(),
                new AdParams.Builder("pos-r").build(), new SafeUnifiedVivoRewardVideoAdListener(recorder));
        wrap.loadAd();
        waitFor(recorder.events, "failed");
        assertEquals(List.of("failed"), recorder.events);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, recorder.error.getCode());
    }

    /**
     * From after that stop, a vivo ad as the parser builds it: it gets ready, showAd starts the reward screen and
     * marks an ad as playing. The screen reads the ad under the hidden extra names, which all decode to "", so the
     * last extra put (the request id) is all it finds: it tells the media it got no ad and ends, freeing the limit.
     */
    @Test
    public void vivoAdStartsItsScreenWhichFindsNoAdUnderTheHiddenNames() throws Exception {
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "a-1").put("token", "t-1")
                .put("positionId", "v-r").put("materialType", 2)
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1:1/v.mp4")));
        Recorder recorder = new Recorder();
        RewardVideoAdWrap wrap = new RewardVideoAdWrap(RuntimeEnvironment.getApplication(),
                new AdParams.Builder("v-r").build(), new SafeUnifiedVivoRewardVideoAdListener(recorder));
        wrap.doVivoAdLoad(ad, 1000);
        idleMain();
        assertEquals(List.of("ready"), recorder.events);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        wrap.showAd(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(RequestLimit.from().isPlaying());
        assertEquals(wrap.reqId, started.getSerializableExtra(""));

        RewardVideoActivity screen = Robolectric.buildActivity(RewardVideoActivity.class, started).setup().get();
        idleMain();
        assertTrue(screen.isFinishing());
        assertEquals(List.of("ready", "failed"), recorder.events);
        assertEquals(Error.ClientAdErrorCode.VIVO_VIDEO_ERROR, recorder.error.getCode());
        assertFalse(RequestLimit.from().isPlaying());
    }

    /**
     * Past that stop, the ad handed to the screen's video view as the screen would hand it: the view's close and
     * countdown bar (RewardClose) sets its background from a hidden colour, "" here, which the framework refuses.
     */
    @Test
    public void theScreensVideoViewStopsAtItsHiddenColour() throws Exception {
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "a-1")
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1:1/v.mp4")));
        RewardInteractiveAdView view = new RewardInteractiveAdView(
                Robolectric.buildActivity(Activity.class).setup().get());
        try {
            view.setData(ad, null, "", 1, 1);
            fail();
        } catch (StringIndexOutOfBoundsException e) {
            String trace = java.util.Arrays.toString(e.getStackTrace());
            assertTrue(trace.contains("android.graphics.Color.parseColor"));
            assertTrue(trace.contains(RewardClose.class.getName()));
        }
    }

    /** A TT reward video loaded and chosen as the union wrap chooses it (listener set, then told ready). */
    private static TTThirdRewardVideoAdWrap loadTT(Recorder recorder) {
        TTAdManagerHolder.init(RuntimeEnvironment.getApplication(), "tt-app");
        TTThirdRewardVideoAdWrap wrap = new TTThirdRewardVideoAdWrap(RuntimeEnvironment.getApplication(),
                new AdParams.Builder("tt-pos").build());
        wrap.loadAd();
        idleMain();
        wrap.setRewardVideoAdListener(new SafeUnifiedVivoRewardVideoAdListener(recorder));
        wrap.notifyAdReady();
        return wrap;
    }

    private static void pressClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup placeholder = (ViewGroup) content.getChildAt(0);
        View close = placeholder.getChildAt(1);
        assertEquals("Close", ((TextView) close).getText().toString());
        close.performClick();
        idleMain();
    }

    /**
     * A network's reward video (the union path to it stops at PackageCheckUtil, whose version checks compare with
     * hidden strings): played to its end it rewards, and closing then ends the ad; the limit is freed on close.
     */
    @Test
    public void networkVideoPlayedToItsEndRewardsThenCloses() {
        Recorder recorder = new Recorder();
        TTThirdRewardVideoAdWrap wrap = loadTT(recorder);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        wrap.showAd(host);
        idleMain();
        assertTrue(RequestLimit.from().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPlaceholder.PLAY_MS));
        pressClose();
        assertEquals(List.of("ready", "reward", "close"), recorder.events);
        assertFalse(RequestLimit.from().isPlaying());
    }

    /** Closed before its end, the video gives no reward. */
    @Test
    public void closingEarlyGivesNoReward() {
        Recorder recorder = new Recorder();
        TTThirdRewardVideoAdWrap wrap = loadTT(recorder);
        wrap.showAd(Robolectric.buildActivity(Activity.class).setup().get());
        idleMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdPlaceholder.PLAY_MS / 2));
        pressClose();
        assertEquals(List.of("ready", "close"), recorder.events);
    }

    /** Only one reward video plays at a time: a second show is refused until the first is closed. */
    @Test
    public void aShowPastTheLimitIsRefused() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        TTThirdRewardVideoAdWrap playing = loadTT(first);
        TTThirdRewardVideoAdWrap waiting = loadTT(second);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        playing.showAd(host);
        idleMain();
        Dialog shown = ShadowDialog.getLatestDialog();
        waiting.showAd(host);
        idleMain();
        assertTrue(shown == ShadowDialog.getLatestDialog());

        pressClose();
        waiting.showAd(host);
        idleMain();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(shown != ShadowDialog.getLatestDialog());
    }

    /** On the end page's web view a tap is an ad click; a scroll that lifts the finger is none. */
    @Test
    public void aScrollOnTheEndPageIsNoClickATapIs() {
        RewardWebView web = new RewardWebView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> clicks = new ArrayList<>();
        web.setWebCallback(new RewardWebViewCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onFinish(String url) {
            }

            @Override
            public void onClick(int reportCode, boolean isInteractArea, Constants.TriggerAction triggerAction) {
                clicks.add("click");
            }
        });
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 100, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
        assertTrue(clicks.isEmpty());

        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 300, 0));
        web.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 300, 0));
        assertEquals(List.of("click"), clicks);
    }

    /** The template's container, as the virtual-view library hands it in: an Android view holding the tree. */
    static class Container extends FrameLayout implements IContainer {
        private final ViewBase mRoot;

        Container(Activity activity, ViewBase root) {
            super(activity);
            mRoot = root;
            addView(root.getNativeView());
        }

        @Override
        public ViewBase getVirtualView() {
            return mRoot;
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * The view finds its video area under a hidden name ("" here, so the one template view named "" answers every
     * hidden lookup) and plays the template's src: the start tells show, the end rewards and shows the end card,
     * and its close tells close and ends the screen. Its show and close reports stop in ReportManager's cipher
     * (hidden strings), as ReportManagerTest shows.
     */
    @Test
    public void aDynamicRewardViewPlaysToItsEndRewardsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        MediaArea media = new MediaArea(vafContext, new ViewCache());
        media.setAttribute("name".hashCode(), "");
        media.setAttribute("src".hashCode(), adServer.server.baseUrl() + "/v.mp4");
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "a-1").put("token", "t-1")
                .put("video", new JSONObject().put("videoUrl", adServer.server.baseUrl() + "/v.mp4")));
        DynamicRewardAdView view = new DynamicRewardAdView(activity,
                new DynamicInfo(vafContext, new Container(activity, media)), ad.getMaterialType());
        Recorder recorder = new Recorder();
        view.setRewardVideoAdListener(recorder);
        view.setData(ad, null, "", 1, 1);
        activity.setContentView(view);
        assertSame(media, view.mMediaArea);
        assertEquals(Arrays.asList("show"), recorder.events);

        VideoView videoView = (VideoView) ((ViewGroup) media.getNativeView()).getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        shadowVideo.getOnPreparedListener().onPrepared(null);
        shadowVideo.getOnCompletionListener().onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("show", "reward"), recorder.events);

        view.endClose();
        assertEquals(Arrays.asList("show", "reward", "close"), recorder.events);
        assertTrue(activity.isFinishing());
    }

    /**
     * A tap on a template view whose action is the ad click (a hidden name, "" here), delivered by the library's
     * event manager once the video is prepared, tells the media one click.
     */
    @Test
    public void aTapOnTheDynamicViewsClickActionTellsOneClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VafContext vafContext = new VafContext(activity);
        MediaArea media = new MediaArea(vafContext, new ViewCache());
        media.setAttribute("name".hashCode(), "");
        media.setAttribute("action".hashCode(), "");
        media.setAttribute("src".hashCode(), adServer.server.baseUrl() + "/v.mp4");
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "a-1").put("token", "t-1")
                .put("video", new JSONObject().put("videoUrl", adServer.server.baseUrl() + "/v.mp4")));
        Container container = new Container(activity, media);
        DynamicRewardAdView view = new DynamicRewardAdView(activity, new DynamicInfo(vafContext, container),
                ad.getMaterialType());
        Recorder recorder = new Recorder();
        view.setRewardVideoAdListener(recorder);
        view.setData(ad, null, "", 1, 1);
        activity.setContentView(view);
        VideoView videoView = (VideoView) ((ViewGroup) media.getNativeView()).getChildAt(0);
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);

        vafContext.getEventManager().emitEvent(0, new EventData(media, media.getNativeView(), container));
        idleMain();
        assertEquals(Arrays.asList("show", "click"), recorder.events);
    }

    /** The end page's close control (found under a hidden name, "" here) is hidden by hideClose and shown again. */
    @Test
    public void theEndPagesCloseHidesAndShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeText close = new NativeText(new VafContext(activity), new ViewCache());
        close.setAttribute("name".hashCode(), "");
        RewardEndManager endManager = new RewardEndManager(activity);
        endManager.attach(null, close);

        endManager.hideClose();
        assertFalse(endManager.isCloseShown());
        assertEquals(View.GONE, close.getNativeView().getVisibility());
        endManager.showClose();
        assertTrue(endManager.isCloseShown());
    }
}
