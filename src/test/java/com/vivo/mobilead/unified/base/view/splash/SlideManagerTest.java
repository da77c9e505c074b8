/*
 * Adds a slide layer to a FrameLayout for an ad whose active button is type 1 with a distance
 * threshold of 50. It then plays a synthetic down, move, up gesture on that layer and collects
 * every Analysis that onSlide receives in the shared slides list. The two tests differ only in
 * where the gesture ends: 500 to 420 travels 80 and passes the threshold, while 500 to 470 travels
 * 30 and does not.
 */
package com.vivo.mobilead.unified.base.view.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad whose active button is a slide-up gets a slide layer: sliding up past the threshold distance reaches
 * the interaction listener as a slide click, a shorter slide does not.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideManagerTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Analysis> slides = new ArrayList<>();

    /** Slides the layer of a slide-up button (threshold 50 dp) from y=500 up to {@code endY}. */
    private void slide(float endY) throws Exception {
        ADItemData ad = new ADItemData(new JSONObject(
                "{\"activeButton\":{\"type\":1,\"triggerThreshold\":{\"distance\":50}}}"));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // addSlideLayerIfNeed returns the id of the layer it added. The assertion below treats -1
        // as no layer, and the id is then used to find that layer in parent.
        int id = SlideManager.addSlideLayerIfNeed(new InteractionListener() {
            @Override
            public void onShake(Analysis analysis) {
            }

            @Override
            public void onSlide(View view, Analysis analysis) {
                slides.add(analysis);
            }
        }, -1, ad, RuntimeEnvironment.getApplication(), parent, null);
        assertNotEquals(-1, id);
        View layer = parent.findViewById(id);
        // All three events share one down time and one event time, so the only thing that changes
        // for the layer is y.
        long now = SystemClock.uptimeMillis();
        // Each row holds an action and a y value, with the move halfway between start and end. For
        // endY 420 the gesture is 500, 460, 420.
        float[][] moves = {{MotionEvent.ACTION_DOWN, 500}, {MotionEvent.ACTION_MOVE, (500 + endY) / 2},
                {MotionEvent.ACTION_UP, endY}};
        for (float[] move : moves) {
            // x stays at 200 and the meta state is 0 for every event.
            MotionEvent event = MotionEvent.obtain(now, now, (int) move[0], 200, move[1], 0);
            layer.dispatchTouchEvent(event);
            // Each event goes back to the pool once the layer has dispatched it.
            event.recycle();
        }
    }

    @Test
    public void slidePastThresholdClicks() throws Exception {
        slide(420);
        assertEquals(1, slides.size());
        assertEquals(Constants.TriggerAction.SLIDE, slides.get(0).triggerAction);
        // The distance is 500 - 420 = 80. Direction 1 is what an upward slide reports, and rawY
        // equals the up event's y.
        assertEquals(80, slides.get(0).distance, 0.01);
        assertEquals(1, slides.get(0).direction);
        assertEquals(420, slides.get(0).rawY);
    }

    @Test
    public void slideBelowThresholdDoesNot() throws Exception {
        // 500 - 470 = 30, which is under the 50 threshold, so onSlide never fires.
        slide(470);
        assertTrue(slides.isEmpty());
    }
}
