/*
 * Abstract LinearLayout host for splash ads. Subclasses supply two child containers: a
 * RelativeLayout for the ad view and a FrameLayout for the bottom area.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Description: <开屏的宿主容器：上方放开屏广告视图的容器，下方是媒体的底部区域><br>
 */
public abstract class BaseSplashContainer extends LinearLayout {

    public BaseSplashContainer(Context context) {
        super(context);
    }

    /**
     * 底部区域（媒体的应用信息或自定义底部视图）
     */
    public abstract FrameLayout getBottomContainer();

    /**
     * 放开屏广告视图的容器
     */
    public abstract RelativeLayout getContainerView();
}
