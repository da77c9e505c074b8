/*
 * Reads two saved flags from the update_state store and offers a sleep helper that preserves the
 * thread's interrupt status.
 */
package app.util;

import sdk.core.base.event.storage.Prefs2;

/**
 * Description: <更新与渠道引导的状态标记，以及线程等待><br>
 */
public class AppUtils {

    private static final String NAME = "update_state";

    /**
     * 是否已处理过更新
     */
    public static boolean readFlag() {
        return Prefs2.getBoolean(NAME, "update_handled");
    }

    /**
     * 是否已完成渠道引导
     */
    public static boolean readSecondFlag() {
        return Prefs2.getBoolean(NAME, "guide_done");
    }

    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Catching the exception clears the interrupt flag, so it is set again for callers to
            // see; the sleep may end early.
            Thread.currentThread().interrupt();
        }
    }
}
