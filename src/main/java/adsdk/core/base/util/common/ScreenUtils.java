/*
 * Reads width and height in pixels from the context's resource DisplayMetrics and wraps them in a
 * new ScreenSize on every call.
 */
package adsdk.core.base.util.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Description: <屏幕尺寸><br>
 */
public class ScreenUtils {

    public static ScreenSize getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
    }
}
