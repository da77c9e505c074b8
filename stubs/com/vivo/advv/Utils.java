package com.vivo.advv;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for the virtual-view library's unit helper (com.vivo.advv.Utils): data-binding expressions and
 * dp/rp to pixel conversion on the device's display metrics. An rp is 1/750 of the screen width.
 */
public class Utils {

    private static final int RP_BASE = 750;

    /** True for a data-binding expression such as "${data.title}". */
    public static boolean isEL(String value) {
        return value != null && value.length() > 3 && value.startsWith("${") && value.endsWith("}");
    }

    public static int dp2px(double dp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) Math.round(dp * dm.density);
    }

    public static int rp2px(double rp) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return (int) Math.round(rp * dm.widthPixels / RP_BASE);
    }
}
