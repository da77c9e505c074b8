/*
 * Flushes stored events from ConfigCache and then DatabaseManager on a background Timer, repeating
 * at an interval taken from the cached session timeout.
 */
package app.task;

import java.util.Timer;
import java.util.TimerTask;

import app.config.cache.ConfigCache;
import app.database.DatabaseManager;
import app.text.crypto.StringDecoder;
import sdk.core.base.event.util.Logger;

public class ReportScheduler {
    public static ReportScheduler instance;
    public Timer timer;

    public ReportScheduler() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public static ReportScheduler getInstance() {
        if (instance == null) {
            instance = new ReportScheduler();
        }
        return instance;
    }

    /**
     * A cancelled Timer cannot schedule again, so the field is cleared and scheduleReports then
     * creates a new one.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each call adds another repeating task to the same timer, so calling it twice flushes twice
     * per interval. The timeout is read once here and multiplied by 1000, so a value of 30 gives a
     * first run after 30,000 ms and then one every 30,000 ms.
     */
    public void scheduleReports() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.log(StringDecoder.decodeString(new byte[] {}, 185), StringDecoder.decodeString(new byte[] {}, 183));
                ConfigCache.getInstance().flushStoredEvents();
                DatabaseManager.getInstance().flushEvents();
            }
        }, ConfigCache.getInstance().getSessionTimeout() * 1000, ConfigCache.getInstance().getSessionTimeout() * 1000);
    }
}
