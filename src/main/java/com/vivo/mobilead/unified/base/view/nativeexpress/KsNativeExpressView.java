/*
 * Wraps a feed ad view, passed in as a plain View, as the only child of a VivoNativeExpressView so
 * media code handles it like any other express view.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Description: <快手原生模板广告交给媒体的视图：包着快手的信息流广告视图><br>
 */
public class KsNativeExpressView extends VivoNativeExpressView {

    public KsNativeExpressView(Context context, View feedView) {
        super(context);
        addView(feedView);
    }
}
