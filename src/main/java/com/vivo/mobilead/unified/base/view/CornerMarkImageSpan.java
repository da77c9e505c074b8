/*
 * Image span that draws its bitmap at the line top, shifted down by top pixels, and reserves right
 * extra pixels after it so the following text starts that far from the mark.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/**
 * Description: <文字前的角标图片：向下偏移top，右侧留出right的间距><br>
 */
public class CornerMarkImageSpan extends ImageSpan {

    private final int top;
    private final int right;

    public CornerMarkImageSpan(Context context, Bitmap bitmap, int top, int right) {
        super(context, bitmap);
        this.top = top;
        this.right = right;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, a 30px-wide bitmap with right 8 takes up 38px in the line.
        return super.getSize(paint, text, start, end, fm) + right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int lineTop, int baseline,
                     int lineBottom, Paint paint) {
        canvas.save();
        // The bitmap is positioned from lineTop plus the offset; the baseline argument plays no
        // part.
        canvas.translate(x, lineTop + top);
        getDrawable().draw(canvas);
        canvas.restore();
    }
}
