package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <广告按钮（安装、打开等）：记下抬起时的点击坐标，点击时带着坐标回调OnADWidgetItemClickListener><br>
 */
public class ADButton extends TextView implements View.OnClickListener {
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;

    public ADButton(Context context) {
        this(context, null);
    }

    public ADButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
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
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, true,
                    Constants.TriggerAction.CLICK).setNative(v));
        }
    }
}
