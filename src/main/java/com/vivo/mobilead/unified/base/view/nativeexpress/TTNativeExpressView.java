/*
 * Adds the express view supplied by TTNativeExpressAd as the single child of a
 * VivoNativeExpressView; a null ad or a null view leaves the container empty instead of adding
 * null.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * Description: <头条原生模板广告交给媒体的视图：包着头条渲染好的广告视图><br>
 */
public class TTNativeExpressView extends VivoNativeExpressView {

    public TTNativeExpressView(Context context, TTNativeExpressAd expressAd, String token, String reqId, String posId,
                               boolean isBidding) {
        super(context);
        View adView = expressAd == null ? null : expressAd.getExpressAdView();
        if (adView != null) {
            addView(adView);
        }
    }
}
