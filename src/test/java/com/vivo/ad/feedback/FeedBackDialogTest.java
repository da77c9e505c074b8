package com.vivo.ad.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The feedback dialog opened for an ad lists the ad's reasons, and a picked reason is handed to the report
 * path (ReportManager) and marks the ad as reported.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackDialogTest {

    private final List<ReportData> reports = new ArrayList<>();
    private Field pool;
    private Object originalPool;
    private Activity activity;
    private ADItemData ad;

    @Before
    public void setUp() throws Exception {
        // ReportManager sends on its pool; keep what it is handed instead
        pool = ReportManager.class.getDeclaredField("mThreadPoolExecutor");
        pool.setAccessible(true);
        originalPool = pool.get(ReportManager.getInstance());
        pool.set(ReportManager.getInstance(), (Executor) task -> {
            try {
                Field data = task.getClass().getDeclaredField("val$reportData");
                data.setAccessible(true);
                reports.add((ReportData) data.get(task));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ad = new ADItemData(new JSONObject("{\"adId\":\"ad-1\",\"positionId\":\"pos-1\",\"feedbacks\":["
                + "{\"id\":\"11\",\"name\":\"Seen too often\"},"
                + "{\"id\":\"12\",\"name\":\"Not interested\",\"children\":[{\"id\":\"121\",\"name\":\"Games\"}]}]}"));
    }

    @After
    public void tearDown() throws Exception {
        pool.set(ReportManager.getInstance(), originalPool);
    }

    /** Opens the dialog without letting the main looper lay it out (see {@link #hiddenColoursStopRowsAndSubPage}). */
    private ListView openList() {
        new FeedBackDialog.Builder(activity).setAdItemData(ad).setSourceAppend("src").showFeedback();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return findList((ViewGroup) dialog.getWindow().getDecorView());
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
            ListView found = child instanceof ViewGroup ? findList((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String name(ListView list, int position) {
        return ((ADFeedback) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void listsReasonsAndPickSendsReport() {
        ListView list = openList();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Seen too often", name(list, 0));
        assertEquals("Not interested", name(list, 1));

        list.performItemClick(null, 0, 0);

        assertEquals(1, reports.size());
        assertTrue(reports.get(0).getUrl().contains("feedbackId=11"));
        assertTrue(reports.get(0).getUrl().contains("adId=ad-1"));
        assertTrue(ad.getADMarkInfo().isReportFeedback());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The rows and the sub-reason page take their text colours from hidden strings: Color.parseColor gets the empty
     * text and throws, in FeedbackAdapter.buildTitle (line 55) when a row is built and in FeedBackDialog.buildHeadView
     * (the head title colour) when a group is opened. Nothing is reported then.
     */
    @Test
    public void hiddenColoursStopRowsAndSubPage() {
        ListView list = openList();
        assertThrows(StringIndexOutOfBoundsException.class, () -> list.getAdapter().getView(0, null, list));
        assertThrows(StringIndexOutOfBoundsException.class, () -> list.performItemClick(null, 1, 1));
        assertTrue(reports.isEmpty());
    }

    /**
     * The ad's feedback entry, made in a themed wrapper of the activity (as a view inflated with a theme is), opens
     * the paged feedback dialog on a tap.
     */
    @Test
    public void feedbackEntryInThemedActivityContextOpensDialog() {
        UnifiedFeedBackView entry = new UnifiedFeedBackView.BuilderNewFeedBack(
                new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault_Light), ad, "src").getView();
        entry.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UnifiedFeedBackDialog);
        assertTrue(dialog.isShowing());
    }
}
