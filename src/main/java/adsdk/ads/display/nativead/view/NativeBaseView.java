/*
 * Native ad view that passes its context and NativeAdMaterial straight to NativeDefaultView and
 * adds no behaviour of its own.
 */
package adsdk.ads.display.nativead.view;

import android.content.Context;

import app.sdk.ads.nativead.NativeAdMaterial;
import app.sdk.ads.nativead.banner.NativeDefaultView;

/**
 * Description: <基础原生广告视图><br>
 */
public class NativeBaseView extends NativeDefaultView {

    public NativeBaseView(Context context, NativeAdMaterial model) {
        super(context, model);
    }
}
