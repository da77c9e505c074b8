package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the virtual-view library's image view, shown by the framework's ImageView.
 */
public class NativeImage extends ImageBase {

    private final ImageView mImageView;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mImageView = new ImageView(context.forViewConstruction());
        __mNative = mImageView;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        mImageView.setImageDrawable(drawable);
        if (refresh) {
            mImageView.invalidate();
        }
    }
}
