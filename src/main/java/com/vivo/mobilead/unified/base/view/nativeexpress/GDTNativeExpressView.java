/*
 * Wraps an already rendered NativeExpressADView as the only child of a VivoNativeExpressView, so
 * media code handles it like any other express view.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Description: <广点通原生模板广告交给媒体的视图：包着广点通渲染好的广告视图><br>
 */
public class GDTNativeExpressView extends VivoNativeExpressView {

    public GDTNativeExpressView(Context context, NativeExpressADView adView, String token, String reqId, String posId,
                                boolean isBidding) {
        super(context);
        addView(adView);
    }
}
