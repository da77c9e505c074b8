/*
 * Full-screen native ad that forces match-parent size in both directions during layout and
 * otherwise behaves like NativeDefaultView.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;

import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <原生开屏：铺满屏幕><br>
 */
public class NativeSplashView extends NativeDefaultView {

    public NativeSplashView(Context context, NativeAdMaterial model) {
        super(context, model);
    }

    @Override
    public boolean adjustLayout() {
        // Replaces any params the parent gave, so the ad covers the parent's full width and
        // height.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return true;
    }
}
