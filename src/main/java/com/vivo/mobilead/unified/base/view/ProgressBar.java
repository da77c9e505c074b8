/*
 * Draws a horizontal filled bar from the left edge whose length is a fraction of the view's width
 * and whose thickness equals the view's height. onSizeChanged supplies the size and setProgress
 * supplies the fraction, and both recompute progressLength, so they can be called in either order.
 */
package com.vivo.mobilead.unified.base.view;

import encoded.strings.support.text.codec.StringDecoder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.annotation.Nullable;

public class ProgressBar extends View {

    // the width of view
    private int width;
    // the height of view
    private int height;
    // the width of progress
    private int progressLength;
    private Paint paint;

    /**
     * Fraction of the width to fill, used as given with no clamping; for example, 0.5 fills half.
     */
    private float progress;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 5)));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressLength <= 0) {
            return;
        }
        // The line runs along the vertical centre with a stroke as wide as the view is tall, so it
        // covers the full height. For a view 40px tall it is drawn at y=20 and spans 0 to 40.
        canvas.drawLine(0, height / 2, progressLength, height / 2, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        paint.setStrokeWidth(height);
        // For example, a width of 300 with progress 0.4 gives a length of 120px.
        progressLength = (int) (width * progress);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Before the first layout the width is 0, so the length stays 0 and nothing is drawn until
        // onSizeChanged recomputes it.
        this.progressLength = (int) (width * progress);
        invalidate();
    }
}
