/*
 * Records events rather than sending them: reportEvent turns the parameter map into JSON text and
 * stores it under the event id through DatabaseManager's shared instance.
 */
package sdk.core.base.event.api;

import org.json.JSONObject;

import java.util.HashMap;

import app.database.DatabaseManager;

/**
 * Description: <事件上报：事件先存入事件库，由定时任务统一上报><br>
 */
public class EventReporter {

    public static EventReporter instance = new EventReporter();

    public void reportEvent(String eventId, HashMap<String, Object> params) {
        // Each call inserts a new record, so reporting the same event twice stores two entries.
        DatabaseManager.getInstance().insert(eventId, new JSONObject(params).toString());
    }
}
