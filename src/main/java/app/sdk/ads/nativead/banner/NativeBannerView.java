/*
 * Native banner that only overrides adjustLayout: full width, 50dp tall, with bottom-centre
 * gravity for a FrameLayout parent, and it always reports success.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;
import android.view.Gravity;

import app.sdk.ads.nativead.NativeAdMaterial;
import app.sdk.core.util.display.DensityUtil;

/**
 * Description: <原生横幅：底部居中，高50dp><br>
 */
public class NativeBannerView extends NativeDefaultView {

    public NativeBannerView(Context context, NativeAdMaterial model) {
        super(context, model);
    }

    @Override
    public boolean adjustLayout() {
        // dp2px scales 50dp by screen density, for example to about 150 pixels at density 3.0.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(getContext(), 50f));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setLayoutParams(params);
        return true;
    }
}
