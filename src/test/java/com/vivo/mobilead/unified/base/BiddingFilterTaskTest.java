/*
 * Tests BiddingFilterTask with VIVO and TT at equal priority, where task() ranks TT at index 0 and
 * VIVO at index 1. It reuses FilterTaskTest's Result recorder, response builders and time-out
 * helper, so only the bidding rank decides.
 */
package com.vivo.mobilead.unified.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.WorkerThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * BiddingFilterTask: the source ranked first by price wins as soon as it answers; otherwise the best-ranked
 * successful source once all have answered or the time-out passes.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingFilterTaskTest {

    private static BiddingFilterTask task(FilterTaskTest.Result result) {
        BiddingFilterTask task = new BiddingFilterTask(FilterTaskTest.units(1, 1), "req", "pos");
        // Index 0 is the first rank, so TT outranks VIVO even though their priorities are equal.
        task.setBiddingSourceIndex(MediaSource.VIVO, 1);
        task.setBiddingSourceIndex(MediaSource.TT, 0);
        task.setCallback(result);
        return task;
    }

    @Test
    public void firstRankedWinsAtOnce() {
        FilterTaskTest.Result result = new FilterTaskTest.Result();
        BiddingFilterTask task = task(result);
        // VIVO answers first but ranks second, so nothing is decided until TT answers and wins at
        // once.
        task.onAdLoad(FilterTaskTest.success(MediaSource.VIVO));
        assertNull(result.ready);
        task.onAdLoad(FilterTaskTest.success(MediaSource.TT));
        assertEquals(MediaSource.TT, result.ready);
    }

    @Test
    public void failedFirstRankLeavesTheNext() {
        FilterTaskTest.Result result = new FilterTaskTest.Result();
        BiddingFilterTask task = task(result);
        // TT's failure removes the first rank, so VIVO's success is chosen without waiting for the
        // time-out.
        task.onAdLoad(FilterTaskTest.failure(MediaSource.TT, Error.ClientAdErrorCode.NO_MATERIAL));
        task.onAdLoad(FilterTaskTest.success(MediaSource.VIVO));
        assertEquals(MediaSource.VIVO, result.ready);
    }

    @Test
    public void timeoutDecidesWithTheAnswersSoFar() throws Exception {
        FilterTaskTest.Result result = new FilterTaskTest.Result();
        BiddingFilterTask task = task(result);
        // Posting the task with a 1000 ms delay sets the time-out, which passTimeout then triggers
        // by moving the clock past it.
        WorkerThread.runOnWorkerThread(task, 1000);
        task.onAdLoad(FilterTaskTest.success(MediaSource.VIVO));
        // TT is still pending and ranks higher, so VIVO's answer alone settles nothing before the
        // time-out.
        assertNull(result.ready);
        FilterTaskTest.passTimeout(result);
        assertEquals(MediaSource.VIVO, result.ready);
    }
}
