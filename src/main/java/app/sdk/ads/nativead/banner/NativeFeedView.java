/*
 * Adds nothing to NativeTextView, so a feed ad is a full-size image with its title and description
 * strip along the bottom.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;

import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <信息流原生广告：大图压着标题和描述><br>
 */
public class NativeFeedView extends NativeTextView {

    public NativeFeedView(Context context, NativeAdMaterial model) {
        super(context, model);
    }
}
