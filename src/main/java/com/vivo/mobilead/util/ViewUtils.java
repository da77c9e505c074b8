package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Description: <广告View的公共方法：View id、弹窗窗口背景><br>
 */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * 弹窗窗口的背景：透明，只显示内容自己的背景
     */
    public static Drawable dynamicDrawable(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
