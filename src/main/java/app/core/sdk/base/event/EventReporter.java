/*
 * Holds a replaceable static EventHandler. By default it copies the string params into a HashMap
 * of objects and passes them, with the event ID, to AnalyticsTracker.sendEvent.
 */
package app.core.sdk.base.event;

import java.util.HashMap;

import app.analytics.AnalyticsTracker;
import app.core.sdk.base.event.api.EventHandler;

/**
 * Description: <事件上报入口：交给 AnalyticsTracker 发给统计 SDK><br>
 */
public class EventReporter {

    public static EventHandler handler = (context, eventId, params) ->
            AnalyticsTracker.sendEvent(eventId, new HashMap<String, Object>(params));
}
