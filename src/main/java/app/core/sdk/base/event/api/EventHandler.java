/*
 * Callback that receives one event ID and its string parameters for reporting.
 */
package app.core.sdk.base.event.api;

import android.content.Context;

import java.util.HashMap;

/**
 * Description: <事件上报处理器><br>
 */
public interface EventHandler {

    void report(Context context, String eventId, HashMap<String, String> params);
}
