/*
 * Holds a view's bounds and clips a canvas to a rounded rectangle of those bounds with per-corner
 * radii; canvasSetLayer saves the canvas, and the caller must restore it after drawing.
 */
package com.vivo.ad.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Description: <圆角View的裁切：记下View的大小，绘制前按给定圆角裁切画布><br>
 */
public class RoundViewDelegate {
    private final View mView;
    private final RectF mRect = new RectF();
    private final Path mPath = new Path();

    public RoundViewDelegate(View view, Context context) {
        this.mView = view;
    }

    public void roundRectSet(int width, int height) {
        mRect.set(0, 0, width, height);
    }

    /**
     * 保存画布并按圆角裁切，绘制完由调用方restore
     */
    public void canvasSetLayer(Canvas canvas, float[] radii) {
        // If roundRectSet has not been called with a size yet, the view's current size is used
        // instead.
        if (mRect.isEmpty()) {
            roundRectSet(mView.getWidth(), mView.getHeight());
        }
        canvas.save();
        // The path is reused and reset on each call, so new radii apply and old shapes don't
        // accumulate.
        mPath.reset();
        mPath.addRoundRect(mRect, radii, Path.Direction.CW);
        canvas.clipPath(mPath);
    }
}
