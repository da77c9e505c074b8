/*
 * ImageView that clips its drawing to rounded corners through a RoundViewDelegate and, like the
 * other ad click views, records screen and view-local coordinates on ACTION_UP and reports clicks
 * with them to an OnADWidgetItemClickListener. onSizeChanged keeps the delegate's rectangle in
 * step with the view size, and draw wraps each pass in a clip and a restore. Null radii or the GIF
 * flag turn clipping off.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <圆角图片：按圆角裁切绘制，点击时带着抬起坐标回调OnADWidgetItemClickListener><br>
 */
public class RoundImageView extends ImageView implements View.OnClickListener {
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;
    private float[] mRadii;
    private RoundViewDelegate mDelegate;
    /** 显示GIF时由GifView自己裁切圆角 */
    private boolean mGif;

    /**
     * @param radius 四角相同的圆角半径，0为直角
     */
    public RoundImageView(Context context, int radius) {
        // A radius of 0 maps to null radii, which makes draw skip clipping; any other radius fills
        // all eight x and y values, e.g. 12 gives every corner a 12px arc.
        this(context, radius == 0 ? null : new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    /**
     * @param radii 左上、右上、右下、左下各自的x、y半径
     */
    public RoundImageView(Context context, float[] radii) {
        super(context);
        init(context, radii);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated views get no radii, so they never clip.
        init(context, null);
    }

    private void init(Context context, float[] radii) {
        mRadii = radii;
        mDelegate = new RoundViewDelegate(this, context);
        setOnClickListener(this);
    }

    public void setGif(boolean gif) {
        this.mGif = gif;
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDelegate.roundRectSet(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // With the GIF flag set, drawing is left unclipped here.
        if (mRadii == null || mGif) {
            super.draw(canvas);
            return;
        }
        // canvasSetLayer saves the canvas before clipping, so the restore below must follow
        // super.draw to undo the clip for whatever is drawn afterwards.
        mDelegate.canvasSetLayer(canvas, mRadii);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                    Constants.TriggerAction.CLICK).setNative(v));
        }
    }
}
