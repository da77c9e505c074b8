package com.adlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.widget.RatioLayout;

// Stand-in for the popup ad content container (com.adlayout): 弹窗广告的内容容器，按宽高比定尺寸.
public class AdContainerLayout extends RatioLayout {

    public AdContainerLayout(Context context) {
        super(context);
    }

    public AdContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        setRatio(ratio);
    }

    public void setRatioMode(int mode) {
        setMode(mode);
    }
}
