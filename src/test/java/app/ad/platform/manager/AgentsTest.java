package app.ad.platform.manager;

import static app.ad.platform.manager.AdTestSupport.adData;
import static app.ad.platform.manager.AdTestSupport.listenerOf;
import static app.ad.platform.manager.AdTestSupport.noPositions;
import static app.ad.platform.manager.AdTestSupport.loading;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ex.smmfg.vivo.GameActivity;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;

import adsdk.ads.display.nativead.view.NativeBaseView;
import app.ad.host.AdData;
import app.ad.host.NativeDispatchProxy;

/**
 * 各代理经格式包装加载、打开。加载时包装找不到广告位（策略按隐藏键名读不到）答 40212；其后从包装收下的回调起（它的广告就绪时）往下走。
 */
@RunWith(RobolectricTestRunner.class)
public class AgentsTest {

    private GameActivity activity;
    private ViewGroup screen;

    @Before
    public void setUp() {
        noPositions();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bannerOpensIntoTheContainerOnceReadyAndCloses() throws Exception {
        BannerAgent agent = new BannerAgent();
        AdData adData = adData("banner");
        View view = new View(activity);
        listenerOf(loading(agent, adData, activity).wrap, UnifiedVivoBannerAdListener.class).onAdReady(view);
        assertNull(view.getParent());
        agent.openBanner(adData, activity);
        assertSame(screen, view.getParent());

        agent.closeBanner(adData);
        assertNull(view.getParent());
        assertTrue(agent.ads.isEmpty());
    }

    @Test
    public void splashGoesIntoTheHostContainerWhenReadyAndLeavesOnSkip() throws Exception {
        SplashAgent agent = new SplashAgent();
        AdData adData = adData("splash");
        UnifiedVivoSplashAdListener listener = listenerOf(loading(agent, adData, activity).wrap, UnifiedVivoSplashAdListener.class);
        agent.loadSplash("splash", adData, null);
        View view = new View(activity);
        listener.onAdReady(view);
        assertSame(screen, view.getParent());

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

        listener.onAdClose(view);
        assertNull(view.getParent());
    }

    @Test
    public void nativeAdIsRegisteredAndDispatchedIntoTheHostContainer() throws Exception {
        NativeAgent agent = new NativeAgent();
        AdData adData = adData("native");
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // type and source are empty, as the hidden names they are matched against decode to "": the base native view
        View shown = screen.getChildAt(0);
        assertTrue(shown instanceof NativeBaseView);
        assertSame(shown, registered[0].getParent());
        assertSame(adData, app.ad.host.AdManager.getInstance().findAdData(9));
        NativeDispatchProxy.getInstance().closeNativeAdById(9);
        assertNull(shown.getParent());
    }

    @Test
    public void readyAdUnshownPastItsLifetimeIsCleared() throws Exception {
        BannerAgent agent = new BannerAgent();
        AdData old = adData("old");
        AdData shown = adData("shown");
        listenerOf(loading(agent, old, activity).wrap, UnifiedVivoBannerAdListener.class).onAdReady(new View(activity));
        listenerOf(loading(agent, shown, activity).wrap, UnifiedVivoBannerAdListener.class).onAdReady(new View(activity));
        agent.openBanner(shown, activity);

        ShadowSystemClock.advanceBy(Duration.ofMillis(BaseAgent.AD_TIMEOUT - 1000));
        agent.clearTimeOutAd(old);
        assertEquals(2, agent.ads.size());
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        agent.clearTimeOutAd(old);
        agent.clearTimeOutAd(shown);
        assertEquals(Collections.singleton("shown"), agent.ads.keySet());
    }
}
