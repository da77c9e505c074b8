/*
 * RelativeLayout that registers itself as its own click listener, records screen and view-local
 * coordinates on ACTION_UP, and reports each click with those coordinates to an
 * OnADWidgetItemClickListener. It sees only touches that no clickable child consumes first, so
 * taps on clickable children are not reported here.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <可点击的广告区域布局：记下抬起时的点击坐标，点击时带着坐标回调OnADWidgetItemClickListener><br>
 */
public class ClickRelativeLayout extends RelativeLayout implements View.OnClickListener {
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;

    public ClickRelativeLayout(Context context) {
        this(context, null);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself as listener makes the layout clickable, so it consumes the touch
        // stream and sees the ACTION_UP that fills the coordinates.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Filled before super runs, since super's handling of the release is what leads to onClick
        // reading these fields.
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
