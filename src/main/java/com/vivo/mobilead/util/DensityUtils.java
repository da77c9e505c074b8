package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Description: <dp与px换算><br>
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * 当前屏幕方向，取Configuration.ORIENTATION_*
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
