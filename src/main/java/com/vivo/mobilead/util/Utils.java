package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Description: <通用工具><br>
 */
public class Utils {

    /**
     * 请求所带的屏幕方向：1 竖屏，2 横屏
     */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        if (context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }
        return 1;
    }
}
