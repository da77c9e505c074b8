/*
 * Click hot area sized from a DeployBtnInfo and centered in a FrameLayout parent; like the other
 * ad click views it records screen and view-local coordinates on ACTION_UP and passes them to an
 * OnADWidgetItemClickListener when the click fires. setDataToView only changes size and gravity,
 * so the click path works with or without it.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.mobilead.util.DensityUtils;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <按配置大小铺开的点击热区：记下抬起时的点击坐标，点击时带着坐标回调OnADWidgetItemClickListener><br>
 */
public class DeployHotView extends FrameLayout implements View.OnClickListener {
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;

    public DeployHotView(Context context) {
        this(context, null);
    }

    public DeployHotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeployHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }

    /**
     * 按热区配置设定大小，居中于父布局
     */
    public void setDataToView(DeployClickBtnInfo.DeployBtnInfo info) {
        // With no configuration the view keeps whatever layout params it already has.
        if (info == null) {
            return;
        }
        float height = info.getHotAreaHeight();
        // The width is used as getHotAreaWidth returns it, while the height is converted from dp
        // only when positive; zero or negative heights pass through unchanged, so a framework
        // constant such as -1 (MATCH_PARENT) keeps its meaning.
        LayoutParams params = new LayoutParams((int) info.getHotAreaWidth(getContext()),
                height > 0 ? DensityUtils.dip2px(getContext(), height) : (int) height);
        // These are FrameLayout.LayoutParams, because LayoutParams here resolves to FrameLayout's
        // nested class; a FrameLayout parent honors the gravity and centers the hot area.
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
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
