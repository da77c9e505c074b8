/*
 * Native image ad that differs from NativeDefaultView only in how the image is scaled: the whole
 * bitmap stays visible instead of filling the view.
 */
package app.sdk.ads.nativead.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.sdk.ads.nativead.NativeAdMaterial;

/**
 * Description: <原生图片广告：整张图按比例居中显示><br>
 */
public class NativeImageView extends NativeDefaultView {

    public NativeImageView(Context context, NativeAdMaterial model) {
        super(context, model);
    }

    @Override
    public void addImage(Bitmap bitmap) {
        ImageView imageView = createImageView(getContext(), bitmap);
        // Set after creation so it overrides whatever scale type createImageView applied; the
        // image keeps its aspect ratio inside the view.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addContentView(imageView);
    }
}
