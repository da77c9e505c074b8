/*
 * A RelativeLayout that clips its children to a rounded rectangle with a 10 dp radius on every
 * corner, and reports its own clicks together with the touch position of the last finger lift.
 * onSizeChanged gives the delegate the new bounds, and dispatchDraw wraps the drawing of the
 * children in the delegate's layer. onTouchEvent records the ACTION_UP position, and onClick then
 * passes that position to the ad listener.
 */
package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * Description: <圆角布局：按圆角裁切子View，点击时带着抬起坐标回调OnADWidgetItemClickListener><br>
 */
public class RoundCornerView extends RelativeLayout implements View.OnClickListener {
    protected OnADWidgetItemClickListener onADWidgetClickListener;
    /**
     * rawX and rawY are screen coordinates, while x and y are relative to this view, all truncated
     * to int. They hold the values of the most recent ACTION_UP and stay 0 until the first touch.
     */
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;
    /**
     * Eight values, one x and y radius pair for each corner, all the same here.
     */
    private final float[] mRadii;
    private final RoundViewDelegate mDelegate;

    public RoundCornerView(Context context) {
        this(context, null);
    }

    public RoundCornerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDelegate = new RoundViewDelegate(this, context);
        float radius = DensityUtils.dp2px(context, 10);
        mRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // The view is registered as its own click listener, so every click reaches onClick below,
        // even before an ad listener has been set.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.onADWidgetClickListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The delegate gets the current size here, before the next draw uses it.
        mDelegate.roundRectSet(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the children are drawn between the delegate's layer call and canvas.restore(), so
        // the rounded clip applies to them and not to this view's own background.
        mDelegate.canvasSetLayer(canvas, mRadii);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are stored before super.onTouchEvent, which is where View triggers the
        // click on ACTION_UP. This order lets onClick see the position of this same lift.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Without an ad listener the click is dropped.
        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(v, Analysis.defaultInit(rawX, rawY, x, y, false,
                    Constants.TriggerAction.CLICK).setNative(v));
        }
    }
}
