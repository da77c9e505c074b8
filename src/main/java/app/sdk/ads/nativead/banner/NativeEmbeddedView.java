/*
 * Adds no behavior of its own: an embedded native ad is laid out and clicked exactly like
 * NativeDefaultView.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;

import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <嵌入宿主布局的原生广告><br>
 */
public class NativeEmbeddedView extends NativeDefaultView {

    public NativeEmbeddedView(Context context, NativeAdMaterial model) {
        super(context, model);
    }
}
