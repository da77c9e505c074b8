/*
 * Adds no behavior of its own, so the ad is drawn exactly as a NativeTextView with its bottom text
 * strip.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;

import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <类型不匹配时的兜底视图：按文字广告显示><br>
 */
public class NativeFallbackView extends NativeTextView {

    public NativeFallbackView(Context context, NativeAdMaterial model) {
        super(context, model);
    }
}
