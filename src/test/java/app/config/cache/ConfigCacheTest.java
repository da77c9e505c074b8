/*
 * Saves a timed event through the ConfigCache singleton and flushes the stored events. It then
 * expects the event still to be in Prefs, and a direct flush through DatabaseManager to throw
 * SQLiteException.
 */
package app.config.cache;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.database.DatabaseManager;
import sdk.core.base.utils.common.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ConfigCacheTest {

    @Test
    public void recordedEventStaysStoredBecauseTheEventDatabaseHasNoTable() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 2);
        // One parameter is enough, since the later check only searches the stored text for the
        // event id.
        ConfigCache.getInstance().saveTimedEvent("level_end", params);

        ConfigCache.getInstance().flushStoredEvents();

        // EventDatabaseHelper.onCreate runs the hidden CREATE statement, which the decoder stand-in computes as "":
        // SQLite refuses it, so the flush into the event database fails and the event stays in the store.
        assertTrue(Prefs.getString("", "").contains("level_end"));
        // The cache's own flush above returned without throwing, so the database error is checked
        // by calling DatabaseManager directly.
        assertThrows(SQLiteException.class, () -> DatabaseManager.getInstance().flushEvents());
    }
}
