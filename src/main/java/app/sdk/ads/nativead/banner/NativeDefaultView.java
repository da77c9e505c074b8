/*
 * Base native ad view that puts itself in the inherited container list and wraps itself in an
 * AdWrapperView. Images and content views are stretched to fill the whole view and placed beneath
 * any existing children. Subclasses change only the image scaling, the text overlay or the layout
 * step.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.ads.banner.BannerAdView;
import app.sdk.ads.nativead.AdWrapper;
import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <默认原生广告视图：大图铺满，整个视图可点击><br>
 */
public class NativeDefaultView extends BannerAdView {

    public NativeDefaultView(Context context, NativeAdMaterial model) {
        super(context, model);
    }

    @Override
    public void initViews() {
        container.add(this);
        adWrapper = new AdWrapper.AdWrapperView(this);
    }

    @Override
    public boolean adjustLayout() {
        // Reports the layout as adjusted without touching any layout params; NativeSplashView
        // overrides this to fill its parent.
        return true;
    }

    @Override
    public String getLayoutKey() {
        // The layout key is taken straight from the key of the model's ad data.
        return adModel.getAdData().getKey();
    }

    @Override
    public void addImage(Bitmap bitmap) {
        addContentView(createImageView(getContext(), bitmap));
    }

    @Override
    public void addContentView(View view) {
        // 放在文字等子视图之下
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
