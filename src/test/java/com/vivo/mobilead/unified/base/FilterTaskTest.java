/*
 * Drives FilterTask directly by feeding it ResponseBean answers through onAdLoad, and records
 * through the Result callback which media source it picks or which error code it reports. The
 * helpers build a two-source map of VIVO and TT units with the given priorities and a show factor
 * of 1, plus success or failure answers. In these tests a pick happens once both sources have
 * answered. When the task is run on the worker thread with a delay, it picks once that delay has
 * passed, using whatever answers it has by then.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.WorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rules every aggregated format rests on: FilterTask picks by priority and weight (or the ad server's show
 * order), BiddingFilterTask by bidding rank; both decide when the time-out passes.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTaskTest {

    /** Records what a filter task hands back. */
    static class Result implements FilterCallback {
        /**
         * Counted down on the first report; passTimeout waits on it to know that the time-out path
         * has run.
         */
        final CountDownLatch reported = new CountDownLatch(1);
        /**
         * These fields are volatile because, in the time-out test, the callbacks may be written
         * from a thread other than the one that reads them.
         */
        volatile Integer ready;
        volatile int failedCode;

        @Override
        public void onAdReady(Integer mediaSource) {
            ready = mediaSource;
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            failedCode = errorCode;
        }

        @Override
        public void onReport(UnionReportData reportData) {
            reported.countDown();
        }
    }

    /**
     * VIVO gets vivoPriority and TT gets ttPriority. The lower value wins, so units(2, 1) lets TT
     * win when both sources succeed.
     */
    static HashMap<Integer, PositionUnit> units(int vivoPriority, int ttPriority) {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(MediaSource.VIVO, unit(MediaSource.VIVO, vivoPriority));
        units.put(MediaSource.TT, unit(MediaSource.TT, ttPriority));
        return units;
    }

    private static PositionUnit unit(int source, int priority) {
        PositionUnit unit = new PositionUnit();
        unit.sourceType = source;
        unit.priority = priority;
        // Each unit gets a show factor of 1; the equal-priority test sets it to 0 to check that a
        // source is still picked.
        unit.showFactor = 1f;
        return unit;
    }

    static ResponseBean success(int source) {
        return new ResponseBean().setMediaSource(source).setSuccess(true);
    }

    static ResponseBean failure(int source, int code) {
        return new ResponseBean().setMediaSource(source).setSuccess(false).setCode(code).setError("no ad");
    }

    /** Runs the time-out: the posted task fires once the clock passes it, then the main looper delivers. */
    static void passTimeout(Result result) throws InterruptedException {
        // Moves the Robolectric clock 2 seconds, past the 1000 ms delay the task was posted with,
        // so the task runs and reports.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        assertTrue(result.reported.await(5, TimeUnit.SECONDS));
        // The pick is then delivered through the main looper, so the loop idles it until ready is
        // set or 5 real seconds have passed.
        long end = System.currentTimeMillis() + 5000;
        while (result.ready == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void lowerPriorityValueWinsUnlessServerOrderSaysOtherwise() {
        Result byPriority = new Result();
        FilterTask task = new FilterTask(units(2, 1), "req", "pos");
        task.setCallback(byPriority);
        task.onAdLoad(success(MediaSource.VIVO));
        task.onAdLoad(success(MediaSource.TT));
        // Both sources succeeded, and TT has priority 1 against VIVO's 2, so TT is picked.
        assertEquals(MediaSource.TT, byPriority.ready);

        Result byServer = new Result();
        task = new FilterTask(units(2, 1), "req", "pos");
        task.setCallback(byServer);
        // The server's show order, VIVO before TT, overrides the configured priorities, so VIVO is
        // picked even though its priority value is higher.
        task.onAdLoad(success(MediaSource.VIVO).setShowPriority(new int[]{MediaSource.VIVO, MediaSource.TT}));
        task.onAdLoad(success(MediaSource.TT));
        assertEquals(MediaSource.VIVO, byServer.ready);
    }

    @Test
    public void equalPrioritiesWithoutShowFactorsStillPickASource() {
        Result result = new Result();
        HashMap<Integer, PositionUnit> units = units(1, 1);
        for (PositionUnit unit : units.values()) {
            unit.showFactor = 0f;
        }
        FilterTask task = new FilterTask(units, "req", "pos");
        task.setCallback(result);
        task.onAdLoad(success(MediaSource.VIVO));
        task.onAdLoad(success(MediaSource.TT));
        // With equal priorities and both show factors at zero, no weight separates the two
        // sources, yet VIVO is still picked in this setup.
        assertEquals(MediaSource.VIVO, result.ready);
    }

    @Test
    public void failedSourceLosesAndAllFailingReportsLastError() {
        Result result = new Result();
        FilterTask task = new FilterTask(units(1, 2), "req", "pos");
        task.setCallback(result);
        // VIVO failing leaves TT as the only success, so TT is picked despite its worse priority.
        task.onAdLoad(failure(MediaSource.VIVO, Error.ClientAdErrorCode.NO_AD));
        task.onAdLoad(success(MediaSource.TT));
        assertEquals(MediaSource.TT, result.ready);

        Result none = new Result();
        task = new FilterTask(units(1, 2), "req", "pos");
        task.setCallback(none);
        task.onAdLoad(failure(MediaSource.VIVO, Error.ClientAdErrorCode.NO_AD));
        task.onAdLoad(failure(MediaSource.TT, Error.ClientAdErrorCode.NO_MATERIAL));
        // Idles the main looper so any posted failure callback has run; with both sources failing,
        // no source is picked and the code reported is the last one received, NO_MATERIAL from TT.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, none.ready);
        assertEquals(Error.ClientAdErrorCode.NO_MATERIAL, none.failedCode);
    }

    @Test
    public void timeoutDecidesWithTheAnswersSoFar() throws Exception {
        Result result = new Result();
        FilterTask task = new FilterTask(units(1, 2), "req", "pos");
        task.setCallback(result);
        // Schedules the task on the worker thread with a 1000 ms delay; only TT answers, so
        // nothing is picked until that delay passes.
        WorkerThread.runOnWorkerThread(task, 1000);
        task.onAdLoad(success(MediaSource.TT));
        assertEquals(null, result.ready);
        passTimeout(result);
        // After the time-out, the task decides with TT's answer alone.
        assertEquals(MediaSource.TT, result.ready);
    }
}
