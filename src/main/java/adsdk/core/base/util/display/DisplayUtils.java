/*
 * Delegates dp-to-pixel conversion for the given context to app.sdk.core DensityUtil without
 * changing the result.
 */
package adsdk.core.base.util.display;

import android.content.Context;

import app.sdk.core.util.display.DensityUtil;

/**
 * Description: <dp转像素><br>
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
