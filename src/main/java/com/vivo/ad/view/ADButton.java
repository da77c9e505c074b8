/*
 * Ad text button that keeps its own listener field and its own onClick, so clicks are reported
 * through that field, while the touch coordinates still come from the AdTextView parent's
 * ACTION_UP recording.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <广告按钮（安装、打开等）：广告文字按钮，点击回调记在mOnADWidgetClickListener><br>
 */
public class ADButton extends AdTextView {
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;

    public ADButton(Context context) {
        super(context);
    }

    public ADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        this.mOnADWidgetClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, true,
                    Constants.TriggerAction.CLICK).setNative(v));
        }
    }
}
