/*
 * Two tests around the exit float's item grid. One builds an item view and checks that the
 * exception it throws comes from a parseColor call made by ExitFloatItemView itself. The other
 * skips item views entirely: it calls the item listener that the dialog installs on its
 * ExitFloatView and checks which position the ad listener receives. Neither test reads the server
 * rule directly.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.ExitFloatDialog;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.adserver.AdServerRule;

/**
 * The exit float dialog's items: where the hidden strings stop them, and a tap on one.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitFloatViewTest {

    /**
     * Neither test reads adServer, but keeping the rule means each test runs inside the setup and
     * teardown the rule provides.
     */
    @Rule
    public final AdServerRule adServer = new AdServerRule();

    /**
     * An item view sets its title colour from a hidden string; it decodes to "" and Color.parseColor("") throws, so
     * the dialog's grid can make no item and the exit float shows none of its ads.
     */
    @Test
    public void itemViewStopsAtItsHiddenTitleColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        try {
            // fail() is reached only if construction returns normally, so the test passes only
            // when the constructor throws StringIndexOutOfBoundsException.
            new ExitFloatItemView(activity, 0);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            StackTraceElement[] frames = expected.getStackTrace();
            int parse = 0;
            // This walks up the trace to the first frame named parseColor. The loop assumes such a
            // frame exists; without one it runs past the end of the array.
            while (!frames[parse].getMethodName().equals("parseColor")) {
                parse++;
            }
            // The frame just below parseColor is its caller, so this pins the call to
            // ExitFloatItemView itself rather than to any helper class it uses.
            assertEquals(ExitFloatItemView.class.getName(), frames[parse + 1].getClassName());
        }
    }

    /**
     * The tap starts after that stop: the test hands the item listener ExitFloatDialog sets on its ExitFloatView the
     * analysis an item view builds for a tap on the third item. It reaches the listener as onAdClick(3): positions
     * count from one.
     */
    @Test
    public void tapOnAnItemReportsOnAdClickWithItsPosition() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ADItemData> ads = new ArrayList<>();
        // Six ads, exit-0 to exit-5, each with its own landing URL. Six is one of the counts the
        // wrap test shows a load accepts.
        for (int i = 0; i < 6; i++) {
            ads.add(new ADItemData(new JSONObject().put("adId", "exit-" + i).put("adType", 5).put("adStyle", 1)
                    .put("linkUrl", "http://127.0.0.1/landing/exit-" + i)));
        }
        final List<Integer> clicks = new ArrayList<>();
        ExitFloatDialog dialog = new ExitFloatDialog(activity);
        // Only onAdClick records anything; the other callbacks are left empty because this test
        // checks positions alone.
        dialog.render(ads, new UnifiedVivoExitAdListener() {
            @Override
            public void onAdClick(int position) {
                clicks.add(position);
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdFailed(VivoAdError error) {
            }

            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdShow() {
            }
        }, System.currentTimeMillis());
        // The dialog's content frame holds the ExitFloatView as its first child. The test reaches
        // the package-visible mItemClickListener directly because no item view can be built to
        // tap.
        ExitFloatView view = (ExitFloatView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // setPosition(2) is zero-based. Traced through the listener, 2 + 1 arrives as
        // onAdClick(3).
        view.mItemClickListener.onClick(view,
                Analysis.defaultInit(40, 60, 4, 6, false, Constants.TriggerAction.CLICK).setPosition(2));
        // Idling the main looper runs anything the click path posted, so a posted onAdClick has
        // run before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
        // This checks exactly one click, and that its position is 3.
        assertEquals(Integer.valueOf(3), clicks.get(0));
    }
}
