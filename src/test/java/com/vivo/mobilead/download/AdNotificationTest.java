/*
 * Initialises the download notification manager with the application and asks it to show a
 * progress notification at 40. It expects the platform NotificationManager to hold no
 * notification.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download notification.
 */
@RunWith(RobolectricTestRunner.class)
public class AdNotificationTest {

    /**
     * AdNotificaitonManager asks for the notification service by a hidden name (empty), which names no service:
     * it gets none, so the download's progress shows no notification.
     */
    @Test
    public void progressShowsNoNotificationWithoutTheService() {
        Context context = RuntimeEnvironment.getApplication();
        AdNotificaitonManager.from().init(context);
        AdNotificaitonManager.from().showNotification(40, null);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow counts the notifications posted through this manager, so zero means
        // showNotification posted nothing.
        assertEquals(0, shadowOf(manager).size());
    }
}
