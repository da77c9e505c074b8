/*
 * Singleton over a SQLite table of pending events. insert stores an event ID with a JSON text
 * payload. flushEvents replays every row, hands its parameters to StatsReporter and deletes the
 * row. Both methods are synchronized on the instance, so a flush and an insert never interleave.
 * The helper takes ActivityHolder's context on the first getInstance call, so that context must
 * exist by then.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.task.StatsReporter;
import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <事件库：保存待上报的事件，定时统一上报后删除><br>
 */
public class DatabaseManager {

    public static final String DB_NAME = "events.db";
    public static final String TABLE = "events";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_EVENT = "event_id";
    public static final String COLUMN_DATA = "data";

    private static DatabaseManager instance;
    private final EventDatabaseHelper helper;

    private DatabaseManager() {
        helper = new EventDatabaseHelper(ActivityHolder.getInstance().getContext(), DB_NAME, null, 1);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    public synchronized void insert(String eventId, String data) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_EVENT, eventId);
        values.put(COLUMN_DATA, data);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 上报库中所有事件，成功交出的事件从库中删除
     */
    public synchronized void flushEvents() {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Ordering by _id replays events in insertion order, and try-with-resources closes the
        // cursor even if reporting throws.
        try (Cursor cursor = db.query(TABLE, new String[]{COLUMN_ID, COLUMN_EVENT, COLUMN_DATA}, null, null, null, null, COLUMN_ID)) {
            while (cursor.moveToNext()) {
                JSONObject json;
                try {
                    json = new JSONObject(cursor.getString(2));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    // A payload that is not valid JSON is deleted instead of retried, so one bad
                    // row cannot block later flushes.
                    db.delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(cursor.getLong(0))});
                    continue;
                }
                HashMap<String, Object> params = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, json.get(key));
                }
                StatsReporter.getInstance().report(cursor.getString(1), params);
                // Deleted only after report returns. If report throws, or a JSONException reaches
                // the outer catch, the loop ends and this row and later ones wait for the next
                // flush.
                db.delete(TABLE, COLUMN_ID + " = ?", new String[]{String.valueOf(cursor.getLong(0))});
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }
}
