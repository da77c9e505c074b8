/*
 * Forwards the Runnable and delay to the shared app.sdk.core.lib.util.AdHandler instance's
 * postDelayed, unchanged.
 */
package adsdk.ads.support.util.tools;

/**
 * Description: <在主线程延时执行><br>
 */
public class AdHandler {

    public static void post(Runnable runnable, long delayMillis) {
        app.sdk.core.lib.util.AdHandler.getInstance().postDelayed(runnable, delayMillis);
    }
}
