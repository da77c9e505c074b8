/*
 * Sends a named event straight to AnalyticsTracker.trackEvent.
 */
package com.tracking;

import app.analytics.AnalyticsTracker;

/**
 * Description: <打点（交给 AnalyticsTracker）><br>
 */
public class EventTracker {

    public static void track(String eventName) {
        AnalyticsTracker.trackEvent(eventName);
    }
}
