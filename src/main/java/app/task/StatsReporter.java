/*
 * Forwards statistics events to AnalyticsTracker through one shared instance and stamps
 * lastUploadTime after each send.
 */
package app.task;

import java.util.HashMap;
import java.util.Map;

import app.analytics.AnalyticsTracker;

/**
 * Description: <统计上报：交给 AnalyticsTracker 发给统计 SDK，记录最近一次上报时间><br>
 */
public class StatsReporter {

    private static final StatsReporter INSTANCE = new StatsReporter();
    public long lastUploadTime;

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void report(String eventKey, Map<String, Object> params) {
        // Params are copied into a new HashMap, so later changes by the caller don't reach the
        // event; null passes through as null.
        AnalyticsTracker.sendEvent(eventKey, params == null ? null : new HashMap<>(params));
        // Set only after sendEvent returns, so a send that throws leaves the previous time in
        // place.
        lastUploadTime = System.currentTimeMillis();
    }
}
