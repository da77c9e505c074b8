/*
 * Robolectric tests for clickable ad widgets. Each test puts a view into a fresh activity, feeds
 * it a down and up MotionEvent pair, and checks either the Analysis handed to its click listener
 * or the view's state afterwards. The tap helper keeps raw and local coordinates apart, so the
 * listener's rawX/rawY and x/y can be told apart. The last test checks that a dp text size set
 * after the first draw is scaled by the screen density.
 */
package com.vivo.mobilead.unified.base.view.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A tap on a click area reaches its OnADWidgetItemClickListener with the position the tap was given and the
 * area the view stands for.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickAreaTest {

    /**
     * Written by the listeners under test; it stays null when no click is reported.
     */
    private Analysis received;

    /**
     * Attaches the view to an activity and idles the looper so the view is laid out before it is
     * touched.
     */
    private void tap(View view, float rawX, float rawY, float x, float y) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events carry the same raw point; offsetLocation then shifts only the local
            // coordinates by (x - rawX, y - rawY). For example, 300,500 becomes 30,50 while the
            // raw values stay 300 and 500.
            MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
            event.offsetLocation(x - rawX, y - rawY);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        // Idles again so any click callback posted to the main looper runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wholeAdAreaReportsTapPositionAndArea8() {
        AdClickRelativeLayout area = new AdClickRelativeLayout(RuntimeEnvironment.getApplication());
        area.setOnADWidgetClickListener((view, analysis) -> received = analysis);

        tap(area, 300, 500, 30, 50);

        assertNotNull(received);
        assertEquals(300, received.rawX);
        assertEquals(500, received.rawY);
        assertEquals(30, received.x);
        assertEquals(50, received.y);
        // The whole-ad layout reports area 8, and storeParam holds the same value as text.
        assertEquals(8, received.area);
        assertEquals("8", received.storeParam);
        assertEquals(Constants.TriggerAction.CLICK, received.triggerAction);
    }

    /** A button's click is built from setters and then tied to its view: the area must not wipe the position. */
    @Test
    public void buttonKeepsTapPositionWhenItsAreaIsAdded() {
        BtnAdTextView button = new BtnAdTextView(RuntimeEnvironment.getApplication());
        button.setOnADWidgetClickListener((view, analysis) -> received = analysis);

        tap(button, 120, 640, 12, 4);

        assertEquals(120, received.rawX);
        assertEquals(640, received.rawY);
        assertEquals(12, received.x);
        assertEquals(4, received.y);
        // The text button reports area 9 and sets btnClick, while keeping the tap's coordinates.
        assertEquals(9, received.area);
        assertTrue(received.btnClick);
    }

    /** A finger that moves on the install button while scroll clicks are off is no click and leaves it unpressed. */
    @Test
    public void installButtonMovedOnWithScrollClicksOffIsNoClickAndNotLeftPressed() {
        BtnAdInstallView button = new BtnAdInstallView(RuntimeEnvironment.getApplication());
        // Scroll clicks are off, so a finger that moves between down and up must not count as a
        // click.
        button.setScrollClcikEnable(false);
        button.setOnAWClickListener((view, analysis) -> received = analysis);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down lands at y 4 and up at y 20, both at x 10, so the finger moves 16 pixels
            // vertically between the two events.
            MotionEvent event = MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_UP ? 20 : 4, 0);
            button.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(received);
        // The button must also end up unpressed, not only unclicked.
        assertFalse(button.isPressed());
    }

    /** The install button's size in dp, set after it has drawn, is drawn at that size on a 2x screen too. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void installButtonDrawsItsDpTextSizeSetAfterItsFirstDraw() {
        // The xhdpi qualifier gives a density of 2, so 14 dp should become 28 pixels.
        BtnAdInstallView button = new BtnAdInstallView(RuntimeEnvironment.getApplication());
        button.setText("Install");
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(button);
        shadowOf(Looper.getMainLooper()).idle();
        // Drawing once first ensures the size change below happens after a draw.
        button.draw(new Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)));

        button.setTextSize(14);

        assertEquals(28, button.getPaint().getTextSize(), 0.01);
    }
}
