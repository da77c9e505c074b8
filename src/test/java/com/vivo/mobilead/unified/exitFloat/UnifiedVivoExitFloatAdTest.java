/*
 * Drives the exit float wrap through onSuccess with hand-built ad lists and a RecordingListener
 * that counts every callback. ads() puts a generated PNG into the MaterialHelper cache for the
 * first withIcon ads, so the wrap's material check finds exactly that many icons. The first test
 * follows a load, ready, show and the exit choice. The second covers the count and icon rules that
 * turn onSuccess into onAdFailed, and what showAd reports after such a failure.
 */
package com.vivo.mobilead.unified.exitFloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static standin.adserver.AdServerRule.idleUntil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.adserver.AdServerRule;

/**
 * Exit float ads through UnifiedVivoExitFloatAd and its wrap: load, item materials, the dialog and the
 * exit choice.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifiedVivoExitFloatAdTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    /**
     * The fields are volatile so that writes from whichever thread runs a callback are seen by the
     * idleUntil conditions polled on the test thread.
     */
    static class RecordingListener implements UnifiedVivoExitAdListener {
        volatile VivoAdError failed;
        volatile int ready;
        volatile int shown;
        volatile int closed;
        final List<Integer> clicks = new ArrayList<>();

        @Override
        public void onAdClick(int position) {
            clicks.add(position);
        }

        @Override
        public void onAdClose() {
            closed++;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            failed = error;
        }

        @Override
        public void onAdReady() {
            ready++;
        }

        @Override
        public void onAdShow() {
            shown++;
        }
    }

    /**
     * count ads as the code's parser builds them, web ads with their icon as source avatar; the first withIcon of
     * them have their icon in the material cache, the rest have none.
     */
    private List<ADItemData> ads(int count, int withIcon) throws Exception {
        // One 8x8 bitmap is compressed to PNG once, and the same bytes are reused for every cached
        // icon.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        List<ADItemData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Ads at index withIcon and beyond keep an empty sourceAvatar and have nothing in the
            // cache. For ads(6, 3), indexes 3 to 5 lack icons.
            String iconUrl = "";
            if (i < withIcon) {
                iconUrl = adServer.server.baseUrl() + "/icon/exit-" + i + ".png";
                // The URL points at the rule's server, but the bytes go straight into the material
                // cache, so the icon never has to be fetched.
                MaterialHelper.from().putMaterialFile(iconUrl, new ByteArrayInputStream(png.toByteArray()));
            }
            ads.add(new ADItemData(new JSONObject().put("adId", "exit-" + i).put("token", "t" + i)
                    .put("adType", 5).put("adStyle", 1).put("linkUrl", "http://127.0.0.1/landing/exit-" + i)
                    .put("sourceAvatar", iconUrl).put("adConfig", new JSONObject())));
        }
        return ads;
    }

    /**
     * The public entry's own request ends where the request path stops with the hidden strings (402127) and the ad
     * is not valid. From there the test hands the wrap the entry builds the six ads the parser gives, with their
     * icons cached: it is ready and valid, and showAd opens its dialog and uses the ad up. The exit choice finishes
     * the activity and closes the ad. (Laying out the dialog's items stops at a hidden colour, see ExitFloatViewTest,
     * so the exit is chosen before the dialog is laid out.)
     */
    @Test
    public void exitFloatLoadsOpensItsDialogAndTheExitChoiceFinishesTheActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecordingListener listener = new RecordingListener();
        UnifiedVivoExitFloatAd exitFloatAd = new UnifiedVivoExitFloatAd(activity);
        exitFloatAd.setAdListener(listener);
        // The public entry is given only the listener. The failure below is how its own load ends.
        exitFloatAd.loadAd();
        idleUntil(() -> listener.failed != null);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, listener.failed.getCode());
        // A load that ended in onAdFailed leaves nothing to show.
        assertFalse(exitFloatAd.isValid());

        VivoExitFloatAdWrap wrap = new VivoExitFloatAdWrap(activity, new AdParams.Builder("").build(), listener);
        // Six ads, all with cached icons, meet both the count rule and the icon rule.
        wrap.onSuccess(ads(6, 6), 3000);
        idleUntil(() -> listener.ready == 1);
        assertTrue(wrap.isValid());

        // showAd opens the ExitFloatDialog. isValid turns false at once, so the same wrap cannot
        // show twice.
        wrap.showAd(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitFloatDialog);
        assertTrue(dialog.isShowing());
        assertFalse(wrap.isValid());
        ViewGroup content = dialog.findViewById(android.R.id.content);
        // Under the content frame, the root's second child is the button row, and that row's
        // second button is the exit choice.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        buttons.getChildAt(1).performClick();
        // One click both dismisses the dialog and finishes the host activity. onAdClose follows
        // and is awaited below.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        idleUntil(() -> listener.closed == 1);
    }

    /**
     * The server answers six or nine ads; another count fails the load. Six ads of which fewer than four icons
     * load fail it too, and such an ad can't be shown.
     */
    @Test
    public void wrongCountOrTooFewIconsFailTheLoad() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecordingListener listener = new RecordingListener();
        // Five ads is neither six nor nine, so the load fails with NO_AD before any icon is
        // checked.
        new VivoExitFloatAdWrap(activity, new AdParams.Builder("").build(), listener).onSuccess(ads(5, 5), 3000);
        idleUntil(() -> listener.failed != null);
        assertEquals(Error.ClientAdErrorCode.NO_AD, listener.failed.getCode());

        // failed is cleared so the next idleUntil waits for a new failure instead of seeing the
        // old one at once.
        listener.failed = null;
        VivoExitFloatAdWrap wrap = new VivoExitFloatAdWrap(activity, new AdParams.Builder("").build(), listener);
        // Six ads meet the count rule, but three cached icons are under the four required, giving
        // MATERIAL_DOWNLOAD_ERROR.
        wrap.onSuccess(ads(6, 3), 3000);
        idleUntil(() -> listener.failed != null);
        assertEquals(Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, listener.failed.getCode());
        assertFalse(wrap.isValid());
        listener.failed = null;
        // showAd on this invalid wrap opens nothing and reports VIVO_AD_UNABLE through onAdFailed.
        // onAdReady never fired during this test.
        wrap.showAd(activity);
        idleUntil(() -> listener.failed != null);
        assertEquals(Error.ClientAdErrorCode.VIVO_AD_UNABLE, listener.failed.getCode());
        assertEquals(0, listener.ready);
    }
}
