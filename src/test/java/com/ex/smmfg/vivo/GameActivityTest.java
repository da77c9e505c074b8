/*
 * Checks that starting GameActivity sets GameApplication.instance, shows the activity's window and
 * displays an ad view added at the bottom. It also checks that ReportScheduler can schedule
 * reports again after its timer has been cancelled.
 */
package com.ex.smmfg.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.task.ReportScheduler;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startShowsTheActivityAndTheAdViewsItIsGiven() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), GameApplication.instance);
        assertSame(activity, activity.getActivity());
        assertTrue(activity.getWindow().getDecorView().isShown());

        TextView ad = new TextView(activity);
        ad.setText("ad");
        // With the position string bottom, addADView must attach the view to the shown window, so
        // the view reports itself as shown and visible.
        activity.addADView(ad, "bottom");
        assertTrue(ad.isShown());
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void reportsAreScheduledAgainAfterTheTimerWasCancelled() {
        // Cancelling first means scheduleReports starts from a cleared timer; the timer field must
        // be set again afterwards.
        ReportScheduler.getInstance().cancelTimer();
        ReportScheduler.getInstance().scheduleReports();
        assertNotNull(ReportScheduler.getInstance().timer);
    }
}
