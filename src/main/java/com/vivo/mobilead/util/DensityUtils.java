/*
 * Converts dp to pixels and reads screen density, orientation and height from the context's
 * resources.
 */
package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Description: <dp与px换算><br>
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5, which
        // gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /**
     * 以dp为单位的配置换算成像素的系数：屏幕密度
     */
    public static float getModules(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
