package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Description: <按钮背景：按颜色生成圆角背景，以及带按下态的背景><br>
 */
public class DynamicUtil {

    public static Drawable createDrawableByColor(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    public static Drawable createStateListDrawable(Context context, float radiusDp, String normalColor,
                                                   String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createDrawableByColor(context, radiusDp, pressedColor));
        drawable.addState(new int[]{}, createDrawableByColor(context, radiusDp, normalColor));
        return drawable;
    }
}
