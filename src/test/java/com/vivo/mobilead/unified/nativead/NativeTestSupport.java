/*
 * Shared helpers for the native tests. saveVivoPosition writes a strategy whose position lists
 * only a VIVO source, clearStrategy overwrites it with an empty one, and waitFor polls a condition
 * while running the main looper.
 */
package com.vivo.mobilead.unified.nativead;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.parser.ParserField.MediaSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.function.BooleanSupplier;

/**
 * What the native and native express tests share: a strategy whose position has only the vivo source, and a
 * bounded wait that runs the main looper.
 */
public final class NativeTestSupport {

    private NativeTestSupport() {
    }

    /**
     * The saved JSON has the form {positions: {posId: [{sourceType: VIVO, posId: vivoPosId}]}}, so
     * a request for posId has one source, under vivoPosId.
     */
    public static void saveVivoPosition(String posId, String vivoPosId) throws Exception {
        StrategyManager.getInstance().save(new JSONObject().put("positions", new JSONObject().put(posId,
                new JSONArray().put(new JSONObject().put("sourceType", MediaSource.VIVO).put("posId", vivoPosId)))));
    }

    /** The strategy is process-wide: leave an empty one for the tests that follow. */
    public static void clearStrategy() {
        StrategyManager.getInstance().save(new JSONObject());
    }

    /**
     * Polls every 10 ms for at most 8 seconds and idles the main looper on each turn so queued
     * work can run. On time-out it returns quietly and leaves the caller's assertions to report
     * it.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
