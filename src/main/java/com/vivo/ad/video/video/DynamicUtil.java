/*
 * Builds view backgrounds and bitmaps from color strings and radii: solid rounded rectangles, a
 * pressed/normal selector made of two of those, a top-right to bottom-left gradient, and a
 * rounded-corner copy of a bitmap. Radii given in dp pass through DensityUtils.dip2px, while the
 * bitmap radius and the gradient size are used as pixels unchanged. Every color string goes
 * through ColorUtil.parseColor.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Description: <按钮背景：按颜色生成圆角背景、带按下态的背景、渐变背景与圆角图片><br>
 */
public class DynamicUtil {

    /**
     * 圆角作用的范围
     */
    public enum HalfType {
        ALL, NONE
    }

    /**
     * Builds a single GradientDrawable with the converted corner radius; the other background
     * builders reuse it, and the stroked variant relies on it returning a GradientDrawable.
     */
    public static Drawable createDrawableByColor(Context context, float radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    public static Drawable createStateListDrawable(Context context, float radiusDp, String normalColor,
                                                   String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed entry must be added before the empty state set, because StateListDrawable
        // takes the first entry whose states match and an empty set matches every state; in
        // reverse order the pressed color would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createDrawableByColor(context, radiusDp, pressedColor));
        drawable.addState(new int[]{}, createDrawableByColor(context, radiusDp, normalColor));
        return drawable;
    }

    /**
     * 右上到左下的渐变圆角背景
     */
    public static Drawable getGradientTRBLDrawable(Context context, float radiusDp, int[] colors, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        drawable.setCornerRadius(DensityUtils.dip2px(context, radiusDp));
        // Width and height become the drawable's intrinsic size in pixels, with no dp conversion.
        drawable.setSize(width, height);
        return drawable;
    }

    /**
     * 把图片裁成圆角，NONE时原样复制
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int radius, HalfType halfType) {
        // ARGB_8888 keeps an alpha channel, so the area outside the rounded corners stays
        // transparent in the new bitmap; the input bitmap itself is only read.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With NONE the radius is 0, so the rectangle covers the whole bitmap and the result is a
        // plain copy; ALL uses radius as pixels, e.g. 16 on a 200x100 bitmap rounds each corner
        // with a 16px arc.
        float r = halfType == HalfType.NONE ? 0 : radius;
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), r, r, paint);
        return output;
    }

    /**
     * 按颜色生成的圆角背景
     */
    public static Drawable getDynamicDrawable(Context context, float radiusDp, String color) {
        return createDrawableByColor(context, radiusDp, color);
    }

    /**
     * 按颜色生成的圆角背景，带描边（宽strokeDp）
     */
    public static Drawable getDynamicDrawable(Context context, float radiusDp, String color, String strokeColor,
                                              float strokeDp) {
        // The cast holds because createDrawableByColor always builds a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) createDrawableByColor(context, radiusDp, color);
        // The stroke is at least 1px, so a small strokeDp that converts to 0 still draws a visible
        // border.
        drawable.setStroke(Math.max(1, DensityUtils.dip2px(context, strokeDp)), ColorUtil.parseColor(strokeColor));
        return drawable;
    }
}
