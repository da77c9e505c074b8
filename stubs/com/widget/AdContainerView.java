package com.widget;

import android.content.Context;
import android.util.AttributeSet;

// Stand-in for the ad image container widget (com.widget): 广告图片容器，按宽高比定尺寸.
public class AdContainerView extends RatioLayout {

    public AdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
