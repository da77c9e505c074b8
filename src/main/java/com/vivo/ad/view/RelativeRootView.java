/*
 * ClickRelativeLayout with only the two shorter constructors; click recording and reporting are
 * inherited unchanged.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Description: <广告根布局：可点击的广告区域布局，点击带着抬起坐标回调><br>
 */
public class RelativeRootView extends ClickRelativeLayout {

    public RelativeRootView(Context context) {
        super(context);
    }

    public RelativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
