/*
 * FrameLayout for the splash bottom area that sets its own full-width, content-height
 * LinearLayout.LayoutParams, which take effect when its parent is a LinearLayout.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Description: <开屏底部区域：宽度占满，高度随内容（默认的应用信息或媒体自定义的底部视图）><br>
 */
public class CustomSplashBottomView extends FrameLayout {

    public CustomSplashBottomView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
