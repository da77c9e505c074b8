/*
 * Robolectric tests for the platform AdManager and each of its agents. setUp starts the game
 * activity through AdTestSupport and keeps its screen container, which the assertions then check
 * as the parent of shown views. Most tests take the listener an agent gave its wrap through
 * listenerOf and call the SDK callbacks by hand, driving ready, show, skip and close without any
 * network. The agent helper reads AdManager's private agent fields by reflection so their ads maps
 * can be inspected.
 */
package app.ad.platform.manager;

import static app.ad.platform.manager.AdTestSupport.adData;
import static app.ad.platform.manager.AdTestSupport.listenerOf;
import static app.ad.platform.manager.AdTestSupport.loading;
import static app.ad.platform.manager.AdTestSupport.screenOf;
import static app.ad.platform.manager.AdTestSupport.sdkNotInited;
import static app.ad.platform.manager.AdTestSupport.startGame;
import static app.ad.platform.manager.AdTestSupport.strategyWithVivoPositions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ex.smmfg.vivo.GameActivity;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.video.VideoProxyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import adsdk.ads.display.nativead.view.NativeBaseView;
import app.ad.host.AdData;
import app.ad.host.NativeDispatchProxy;
import app.ad.view.util.AdSdkManager;

/**
 * AdManager 与各代理：启动时排队的开屏、按隐藏类型名的分发、后退键；各代理经格式包装加载、打开。加载时包装找不到广告位（策略按隐藏键名读不到）答 40212；其后从包装收下的回调起（它的广告就绪时）往下走。
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private GameActivity activity;
    private ViewGroup screen;

    @Before
    public void setUp() {
        activity = startGame();
        screen = screenOf(activity);
    }

    @Test
    public void eachAgentsLoadStopsAndDropsTheAd() throws Exception {
        BannerAgent banner = new BannerAgent();
        banner.loadBanner(adData("b"));
        SplashAgent splash = new SplashAgent();
        splash.loadSplash("s", adData("s"), activity);
        NativeAgent nativeAgent = new NativeAgent();
        nativeAgent.loadAD(adData("n"));
        NativeMsgAgent msg = new NativeMsgAgent();
        msg.openSplash(adData("m"), activity);
        PlaqueAgent plaque = new PlaqueAgent();
        plaque.openAd(adData("p"), activity);
        VideoAgent video = new VideoAgent();
        video.openAd(adData("v"), activity);
        IconAgent icon = new IconAgent();
        icon.openIconAd(adData("i"), activity);
        // the float icon asks the ad server itself: its request stops on a worker thread at the hidden request
        // params (AdHttpExecutor, 402127) and the failure comes back on the main thread
        for (int i = 0; i < 250 && !icon.ads.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (BaseAgent<?> agent : new BaseAgent<?>[]{banner, splash, nativeAgent, msg, plaque, video, icon}) {
            assertTrue(agent.TAG, agent.ads.isEmpty());
        }
        assertEquals(0, screen.getChildCount());
        assertFalse(video.onBackPressed());
    }

    @Test
    public void bannerOpensIntoTheContainerOnceReadyAndCloses() throws Exception {
        BannerAgent agent = new BannerAgent();
        AdData adData = adData("banner");
        View view = new View(activity);
        // The ready callback alone does not attach the banner; only openBanner puts it into the
        // screen.
        listenerOf(loading(agent, adData, activity).wrap, UnifiedVivoBannerAdListener.class).onAdReady(view);
        assertNull(view.getParent());
        agent.openBanner(adData, activity);
        assertSame(screen, view.getParent());

        // Closing detaches the view and drops the Ad from the agent.
        agent.closeBanner(adData);
        assertNull(view.getParent());
        assertTrue(agent.ads.isEmpty());
    }

    @Test
    public void splashGoesIntoTheHostContainerWhenReadyAndLeavesOnSkip() throws Exception {
        SplashAgent agent = new SplashAgent();
        AdData adData = adData("splash");
        UnifiedVivoSplashAdListener listener = listenerOf(loading(agent, adData, activity).wrap, UnifiedVivoSplashAdListener.class);
        // The splash is asked for again with no activity before the ready callback; the assertion
        // below shows the view still reaches the screen on ready, with no separate open.
        agent.loadSplash("splash", adData, null);
        View view = new View(activity);
        listener.onAdReady(view);
        assertSame(screen, view.getParent());

        // Skipping removes the view and drops the Ad.
        listener.onAdSkip();
        assertNull(view.getParent());
        assertTrue(agent.ads.isEmpty());
    }

    @Test
    public void nativeMessageOpensItsExpressViewInTheContainerAndClosesWithIt() throws Exception {
        NativeMsgAgent agent = new NativeMsgAgent();
        AdData adData = adData("msg");
        UnifiedVivoNativeExpressAdListener listener =
                listenerOf(loading(agent, adData, activity).wrap, UnifiedVivoNativeExpressAdListener.class);
        VivoNativeExpressView view = new VivoNativeExpressView(activity);
        listener.onAdReady(view);
        agent.openSplash(adData, activity);
        assertSame(screen, view.getParent());

        // Closing through the listener detaches the express view.
        listener.onAdClose(view);
        assertNull(view.getParent());
    }

    @Test
    public void nativeAdIsRegisteredAndDispatchedIntoTheHostContainer() throws Exception {
        NativeAgent agent = new NativeAgent();
        AdData adData = adData("native");
        // A one-element array lets the anonymous response record the view passed to registerView,
        // since it can only reach effectively final locals.
        final View[] registered = new View[1];
        NativeResponse response = new NativeResponse() {
            public String getTitle() {
                return "title";
            }

            public String getDesc() {
                return "desc";
            }

            public int getMaterialMode() {
                return 0;
            }

            public void registerView(View view) {
                registered[0] = view;
            }
        };
        listenerOf(loading(agent, adData, activity).wrap, NativeAdListener.class).onADLoaded(Collections.singletonList(response));
        // Advances the main looper by 200 ms so posted and delayed work from the dispatch runs
        // before the screen is inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // type and source are empty, as the hidden names they are matched against decode to "": the base native view
        View shown = screen.getChildAt(0);
        assertTrue(shown instanceof NativeBaseView);
        // The frame handed to registerView sits directly inside the native view on screen.
        assertSame(shown, registered[0].getParent());
        // The host registry finds the AdData through the material stored in NativeDispatchProxy;
        // closeAd removes that registration, but the view stays until closeNativeAdById is called.
        assertSame(adData, app.ad.host.AdManager.getInstance().findAdData(9));
        agent.closeAd(adData);
        assertNull(app.ad.host.AdManager.getInstance().findAdData(9));
        NativeDispatchProxy.getInstance().closeNativeAdById(9);
        assertNull(shown.getParent());
    }

    @Test
    public void plaqueShowsOnOpenOnceReadyAndIsDroppedOnClose() throws Exception {
        PlaqueAgent agent = new PlaqueAgent();
        AdData adData = adData("plaque");
        BaseAgent<?>.Ad ad = loading(agent, adData, activity);
        agent.openAd(adData, activity);
        // Opening before ready only records the request; the ready callback then shows the ad.
        assertFalse(ad.shown);
        UnifiedVivoInterstitialAdListener listener = listenerOf(ad.wrap, UnifiedVivoInterstitialAdListener.class);
        listener.onAdReady();
        assertTrue(ad.shown);

        listener.onAdClose();
        assertTrue(agent.ads.isEmpty());
    }

    @Test
    public void iconShowsOnOpenOnceReadyAndIsDroppedOnClose() throws Exception {
        IconAgent agent = new IconAgent();
        AdData adData = adData("icon");
        BaseAgent<?>.Ad ad = loading(agent, adData, activity);
        listenerOf(ad.wrap, UnifiedVivoFloatIconAdListener.class).onAdReady();
        // Here the order is reversed: the ad is ready first, so the open shows it at once.
        agent.openIconAd(adData, activity);
        assertTrue(ad.shown);

        agent.closeIconAd(adData);
        assertTrue(agent.ads.isEmpty());
    }

    @Test
    public void videoHoldsTheBackKeyFromOpenToClose() throws Exception {
        VideoAgent agent = new VideoAgent();
        AdData adData = adData("video");
        UnifiedVivoRewardVideoAdListener listener =
                listenerOf(loading(agent, adData, activity).wrap, UnifiedVivoRewardVideoAdListener.class);
        listener.onAdReady();
        // The back key is taken only between open and close: not while merely ready, and not after
        // close.
        assertFalse(agent.onBackPressed());
        agent.openAd(adData, activity);
        assertTrue(agent.onBackPressed());

        listener.onAdClose();
        assertFalse(agent.onBackPressed());
    }

    @Test
    public void readyIconAndVideoWaitWhileNoHostContainerIsOnTop() throws Exception {
        IconAgent icon = new IconAgent();
        VideoAgent video = new VideoAgent();
        AdData iconData = adData("icon");
        AdData videoData = adData("video");
        BaseAgent<?>.Ad iconAd = loading(icon, iconData, activity);
        listenerOf(iconAd.wrap, UnifiedVivoFloatIconAdListener.class).onAdReady();
        listenerOf(loading(video, videoData, activity).wrap, UnifiedVivoRewardVideoAdListener.class).onAdReady();
        // Launching a plain Activity puts a non-host activity on top, so opening with no activity
        // leaves both ads waiting: the icon is unshown and the video is not taking the back key.
        Robolectric.buildActivity(Activity.class).setup();

        icon.openIconAd(iconData, null);
        video.openAd(videoData, null);
        assertFalse(iconAd.shown);
        assertFalse(video.onBackPressed());
    }

    @Test
    public void readyAdUnshownPastItsLifetimeIsCleared() throws Exception {
        BannerAgent agent = new BannerAgent();
        AdData old = adData("old");
        AdData shown = adData("shown");
        listenerOf(loading(agent, old, activity).wrap, UnifiedVivoBannerAdListener.class).onAdReady(new View(activity));
        listenerOf(loading(agent, shown, activity).wrap, UnifiedVivoBannerAdListener.class).onAdReady(new View(activity));
        agent.openBanner(shown, activity);

        // Just under AD_TIMEOUT nothing is cleared. After 2000 ms more, 1000 ms past the lifetime,
        // the unopened "old" ad is dropped while the opened one stays.
        ShadowSystemClock.advanceBy(Duration.ofMillis(BaseAgent.AD_TIMEOUT - 1000));
        agent.clearTimeOutAd(old);
        assertEquals(2, agent.ads.size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        agent.clearTimeOutAd(old);
        agent.clearTimeOutAd(shown);
        assertEquals(Collections.singleton("shown"), agent.ads.keySet());
    }

    @SuppressWarnings("unchecked")
    private static <T> T agent(String name) throws Exception {
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(AdManager.getInstance());
    }

    @Test
    public void splashQueuedBeforeInitLoadsIntoTheHostContainerOnceInitSucceeds() throws Exception {
        // the start inits the SDK with the media id (which starts the video proxy) and the networks with the app ids of the manifest
        assertEquals("local-media", VivoAdHelper.from().getAppId());
        assertTrue(TTAdSdk.isInitSuccess());
        assertNotNull(VideoProxyManager.getProxy());

        // With the SDK marked as not initialised, openSplash has to queue the splash; the app id
        // put on it should be the one the SDK is set up with once init succeeds.
        sdkNotInited();
        strategyWithVivoPositions("queued");
        AdData splash = adData("queued");
        splash.putParam(AdData.KEY_APP_ID, "media");
        AdManager.getInstance().openSplash(splash, null);

        assertTrue(AdSdkManager.getInstance().isInitSuccess());
        assertEquals("media", VivoAdHelper.from().getAppId());
        // the queued splash's type is empty, like the hidden splash type name it is compared with
        SplashAgent splashAgent = agent("mVivoSplashAgent");
        BaseAgent<?>.Ad ad = splashAgent.ads.get("queued");
        // The Ad's container is the game activity even though openSplash was given null, so the
        // current host activity is used.
        assertSame(activity, ad.container);
        View view = new View(activity);
        listenerOf(ad.wrap, UnifiedVivoSplashAdListener.class).onAdReady(view);
        assertSame(screen, view.getParent());
    }

    @Test
    public void splashOpenedAfterInitLoadsIntoTheHostContainer() throws Exception {
        assertTrue(AdSdkManager.getInstance().isInitSuccess());
        strategyWithVivoPositions("direct");
        // The SDK is already initialised here, so the splash is loaded straight away rather than
        // queued.
        AdManager.getInstance().openSplash(adData("direct"), null);

        SplashAgent splashAgent = agent("mVivoSplashAgent");
        BaseAgent<?>.Ad ad = splashAgent.ads.get("direct");
        assertNotNull(ad);
        assertSame(activity, ad.container);
        View view = new View(activity);
        listenerOf(ad.wrap, UnifiedVivoSplashAdListener.class).onAdReady(view);
        assertSame(screen, view.getParent());
    }

    @Test
    public void typedAdsReachNoAgentAsTheHiddenTypeNamesDecodeToEmpty() throws Exception {
        AdData adData = adData("typed");
        adData.putParam(AdData.KEY_TYPE, "t");
        // Every agent field is checked below, so a typed ad reaching any single agent would fail
        // the test.
        AdManager.getInstance().loadAD(adData);
        AdManager.getInstance().openAD(adData, activity);
        for (String name : new String[]{"mVivoAgent", "mVivoNativeAgent", "mVivoNativeMAgent", "mVivoIconAgent",
                "mVivoSplashAgent", "mVivoPlaqueAgent", "mVivoVideoAgent"}) {
            assertTrue(name, this.<BaseAgent<?>>agent(name).ads.isEmpty());
        }
    }

    @Test
    public void backKeyGoesToTheVideoAgent() throws Exception {
        VideoAgent videoAgent = agent("mVivoVideoAgent");
        AdData video = adData("video");
        listenerOf(loading(videoAgent, video, activity).wrap, UnifiedVivoRewardVideoAdListener.class).onAdReady();
        videoAgent.openAd(video, activity);
        // While the video is open the back press is consumed and the activity stays; after closeAd
        // the press falls through and the activity finishes.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        videoAgent.closeAd(video);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
