/*
 * Robolectric tests that build a GameActivity and then construct two ad views from option objects
 * that carry a new 80 by 50 bitmap. The LoadingView constructor is expected to throw. The
 * PopupAdView is expected either to attach and then detach through its skip button, or to refuse
 * to show when its size and margins lie past the screen height. Each test builds its own activity,
 * so no view or window state carries over between tests.
 */
package app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.ex.smmfg.vivo.GameActivity;
import com.ex.smmfg.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.ui.ad.model.AdSlot;
import app.ui.ad.view.LoadingOptions;

@RunWith(RobolectricTestRunner.class)
public class TemplateDialogTest {

    /**
     * Returns a new bitmap on each call, so no two option objects share one image instance.
     */
    private static Bitmap image() {
        return Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void loadingViewCannotBeBuiltWithItsHiddenBackgroundColour() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        LoadingOptions options = new LoadingOptions(new AdSlot(17, 0), "Title", "1234", "Description");
        // Setting the image must not throw, or the test fails before reaching assertThrows; the
        // expected exception has to come from the constructor itself.
        options.setImage(image(), null);
        // LoadingView.java:293 parses its background colour from a hidden string, which decodes to "".
        assertThrows(StringIndexOutOfBoundsException.class, () -> new LoadingView(activity, options));
    }

    @Test
    public void popupAdViewShowsAndClosesByItsSkipButton() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put(adsdk.core.ui.view.LoadingOptions.KEY_TEMPLATE_TYPE, "popup");
        // Width, height and margins are read under hidden keys, which decode to "" with the stand-in decoders.
        params.put("", "300");
        adsdk.core.ui.view.LoadingOptions options = new adsdk.core.ui.view.LoadingOptions(params);
        options.setContent(image(), null);
        PopupAdView view = new PopupAdView(activity, options);

        // show() returns true and attaches the view, which isShown confirms; the content container
        // then holds exactly one child.
        assertTrue(view.show());
        assertTrue(view.isShown());
        assertEquals(1, view.contentView.getChildCount());
        View skip = view.findViewById(R.id.skip_button);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Clicking the skip button detaches the whole view, so its parent becomes null.
        skip.performClick();
        assertNull(view.getParent());
    }

    @Test
    public void popupAdViewWhoseTopMarginIsBelowTheScreenIsNotShown() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        params.put(adsdk.core.ui.view.LoadingOptions.KEY_TEMPLATE_TYPE, "popup");
        // width, height and both margins are 500 (hidden keys, all ""), below the bottom of the 470 pixel high screen
        params.put("", "500");
        adsdk.core.ui.view.LoadingOptions options = new adsdk.core.ui.view.LoadingOptions(params);
        options.setContent(image(), null);
        PopupAdView view = new PopupAdView(activity, options);

        // This pins the screen height the test depends on: with 470 pixels, a value of 500 for the
        // size and both margins places the popup below the bottom edge. show() therefore returns
        // false and nothing is attached.
        assertEquals(470, activity.getResources().getDisplayMetrics().heightPixels);
        assertFalse(view.show());
        assertNull(view.getParent());
    }
}
