/*
 * Runs BaseFloatIconAdWrap against a RecordingListener that counts ready, show, click and close
 * and keeps the last error. iconAd and cachedIcon build the single ad both tests pass to
 * onSuccess. The first test starts with loadAd, which ends in CIPER_ERROR, then gives the wrap an
 * ad with a cached icon and follows show, click and close through the popup. The second passes an
 * empty icon URL, and the wrap rejects the ad before it is ever ready.
 */
package com.vivo.mobilead.unified.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.adserver.AdServerRule.idleUntil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import standin.adserver.AdServerRule;

/**
 * Float icon ads through BaseFloatIconAdWrap: load, icon material, popup window, show, click and close.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseFloatIconAdWrapTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    /**
     * The counters are volatile so that callback writes are visible to the idleUntil conditions
     * read on the test thread.
     */
    static class RecordingListener implements UnifiedVivoFloatIconAdListener {
        volatile VivoAdError failed;
        volatile int ready;
        volatile int shown;
        volatile int clicked;
        volatile int closed;

        @Override
        public void onAdReady() {
            ready++;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            failed = error;
        }

        @Override
        public void onAdClick() {
            clicked++;
        }

        @Override
        public void onAdClose() {
            closed++;
        }

        @Override
        public void onAdShow() {
            shown++;
        }
    }

    /** An ad as the code's parser builds it from the server's answer: a web ad whose icon is its source avatar. */
    static ADItemData iconAd(String id, String iconUrl) throws Exception {
        // positionId matches the icon-pos id both tests build their AdParams with. Each ad's token
        // and landing URL are derived from its id, so icon-1 gets t-icon-1.
        return new ADItemData(new JSONObject().put("adId", id).put("positionId", "icon-pos").put("token", "t-" + id)
                .put("adType", 5).put("adStyle", 1).put("linkUrl", "http://127.0.0.1/landing/" + id)
                .put("sourceAvatar", iconUrl).put("adConfig", new JSONObject()));
    }

    /**
     * Stores an 8x8 PNG in the material cache under url and returns url unchanged. The caller can
     * cache the icon and pass its URL in one expression.
     */
    static String cachedIcon(String url) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        MaterialHelper.from().putMaterialFile(url, new ByteArrayInputStream(png.toByteArray()));
        return url;
    }

    /**
     * The wrap's own request ends where the request path stops with the hidden strings (402127: the cipher finds
     * no parameters) and the listener hears it. From there the test hands the wrap an ad as the parser builds it,
     * with its icon in the material cache: the wrap is ready, shows the icon in its popup window, and the icon's
     * click and the close button reach the listener; closing takes the window away.
     */
    @Test
    public void floatIconLoadsShowsAndReportsItsClickAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecordingListener listener = new RecordingListener();
        BaseFloatIconAdWrap wrap = new BaseFloatIconAdWrap(activity, new AdParams.Builder("icon-pos").build(),
                listener);
        // loadAd is expected to fail. The assertion below checks that the failure reaches the
        // listener with CIPER_ERROR.
        wrap.loadAd();
        idleUntil(() -> listener.failed != null);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, listener.failed.getCode());

        String iconUrl = cachedIcon(adServer.server.baseUrl() + "/icon/1.png");
        // A single ad whose sourceAvatar is the cached URL, so the icon check passes without a
        // network fetch.
        wrap.onSuccess(Collections.singletonList(iconAd("icon-1", iconUrl)), 3000);
        idleUntil(() -> listener.ready == 1);

        // showAd is followed by a wait for onAdShow, because the popup is found only afterwards
        // through the application shadow's latest popup window.
        wrap.showAd(activity);
        idleUntil(() -> listener.shown == 1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup content = (ViewGroup) popup.getContentView();
        // The popup content's first child is the icon. Clicking it reports onAdClick and leaves
        // the window open.
        content.getChildAt(0).performClick();
        idleUntil(() -> listener.clicked == 1);
        // The second child is the close button. Its click reports onAdClose and dismisses the
        // popup.
        content.getChildAt(1).performClick();
        idleUntil(() -> listener.closed == 1);
        assertFalse(popup.isShowing());
        // shown is still 1, so neither the click nor the close reported another show.
        assertEquals(1, listener.shown);
    }

    /**
     * An ad without an icon can't be a float icon: the first load fails with the material error and nothing is
     * ready to show.
     */
    @Test
    public void adWithoutIconFailsTheLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecordingListener listener = new RecordingListener();
        BaseFloatIconAdWrap wrap = new BaseFloatIconAdWrap(activity, new AdParams.Builder("icon-pos").build(),
                listener);
        // An empty sourceAvatar means no icon at all, and onSuccess fails with NO_MATERIAL instead
        // of downloading anything.
        wrap.onSuccess(Collections.singletonList(iconAd("icon-2", "")), 3000);
        idleUntil(() -> listener.failed != null);
        assertEquals(Error.ClientAdErrorCode.NO_MATERIAL, listener.failed.getCode());
        // showAd after the failed load is followed by idling the main looper, so anything it
        // posted has run before the counters are checked.
        wrap.showAd(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, listener.ready);
        // Neither ready nor show ever fired, so a rejected ad stays unusable.
        assertEquals(0, listener.shown);
    }
}
