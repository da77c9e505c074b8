/*
 * Tests BaseAdWrap through RecordingWrap, a minimal subclass that records every onFailed call. The
 * first test calls loadAd, then pumps the main looper while the request runs, and checks three
 * things: the error code, the request id and that the error arrived exactly once. The second test
 * sets a FilterTask as the wrap's extend callback and checks that a material failure turns into
 * the aggregation's onFailed with the same code.
 */
package com.vivo.mobilead.unified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.config.Error;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.adserver.AdServerRule;

/**
 * The load flow every format's wrap rests on: loadAd goes through RequestTask and the request path to the stand-in
 * ad server and ends in onFailed with the error the request path computes.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdWrapTest {

    @Rule
    public final AdServerRule adServer = new AdServerRule();

    /**
     * The subclass fills in only what BaseAdWrap leaves open; getReportAdType and getAdType return
     * fixed values, and onFailed also records what arrives.
     */
    static class RecordingWrap extends BaseAdWrap {
        /**
         * Both fields are volatile, so the polling loop sees writes made by whichever thread
         * delivers onFailed; failures counts calls so a second delivery is caught.
         */
        volatile AdError failed;
        volatile int failures;

        RecordingWrap(AdParams params) {
            super(RuntimeEnvironment.getApplication(), params);
        }

        @Override
        public String getReportAdType() {
            return "test";
        }

        @Override
        public int getAdType() {
            return 3;
        }

        @Override
        public void callbackBidPriceError() {
        }

        @Override
        public void onFailed(AdError error) {
            // super.onFailed runs first, so the base class's handling is kept and the recording
            // only observes it.
            super.onFailed(error);
            failed = error;
            failures++;
        }
    }

    /**
     * The request is ciphered before it leaves; with the hidden strings the cipher finds nothing to cipher and the
     * request path stops with 402127, which reaches the wrap once, on the main thread, with the wrap's request id.
     */
    @Test
    public void loadEndsInOnFailedWithTheRequestPathsError() throws Exception {
        RecordingWrap wrap = new RecordingWrap(new AdParams.Builder("pos-1").build());
        wrap.loadAd(1, 1, -1, true, null);
        // The loop polls for up to 5 s; each pass idles the main looper so posted callbacks run,
        // then sleeps 10 ms to let the request move on.
        long end = System.currentTimeMillis() + 5000;
        while (wrap.failed == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(wrap.failed != null);
        assertEquals(Error.ClientAdErrorCode.CIPER_ERROR, wrap.failed.getErrorCode());
        // The error carries the wrap's reqId, which ties the failure to this load.
        assertEquals(wrap.reqId, wrap.failed.getRequestId());
        // The extra 100 ms and one more idle give a late second delivery time to arrive before
        // failures is checked to be exactly 1.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, wrap.failures);
    }

    /**
     * A wrap inside an aggregation tells the filter task through its extend callback: a material failure ends the
     * aggregation with that failure's code.
     */
    @Test
    public void materialFailureReachesTheAggregationAsAFailedSource() {
        // With a single VIVO unit, the wrap's failure is the only answer the FilterTask gets, so
        // its code is the one passed on.
        PositionUnit unit = new PositionUnit();
        unit.sourceType = MediaSource.VIVO;
        unit.posId = "pos-1";
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        units.put(MediaSource.VIVO, unit);
        final int[] failedCode = {0};
        FilterTask task = new FilterTask(units, "req", "pos-1");
        task.setCallback(new FilterCallback() {
            @Override
            public void onAdReady(Integer mediaSource) {
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                failedCode[0] = errorCode;
            }

            @Override
            public void onReport(UnionReportData reportData) {
            }
        });
        RecordingWrap wrap = new RecordingWrap(new AdParams.Builder("pos-1").build());
        // The FilterTask itself serves as the extend callback, so the wrap reports straight into
        // the aggregation.
        wrap.setExtendCallback(task);
        wrap.onMaterialFailed(new AdError(Error.ClientAdErrorCode.NO_MATERIAL, "no material", null, null));
        // Idling the main looper runs anything the task posted there before the code is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Error.ClientAdErrorCode.NO_MATERIAL, failedCode[0]);
    }
}
