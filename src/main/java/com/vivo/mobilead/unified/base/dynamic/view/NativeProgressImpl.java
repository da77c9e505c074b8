/*
 * Draws a horizontal progress bar as one rectangle in the progress colour, filled from the left
 * edge to a fraction of the width, and redraws whenever the colour or the progress changes.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Description: <动态模板的进度条：按进度（0到1）从左画出进度色><br>
 */
public class NativeProgressImpl extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;

    public NativeProgressImpl(Context context) {
        super(context);
    }

    public void setProgressColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        // Input is clamped to 0..1, so 1.4 draws a full bar and -0.2 draws nothing; with width 200
        // and progress 0.25 the rectangle spans x 0 to 50.
        mProgress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
    }
}
