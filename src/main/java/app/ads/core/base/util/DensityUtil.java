/*
 * Converts dp to pixels by delegating to the display DensityUtil's dp2px.
 */
package app.ads.core.base.util;

import android.content.Context;

/**
 * Description: <dp转像素><br>
 */
public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return app.sdk.core.util.display.DensityUtil.dp2px(context, dp);
    }
}
