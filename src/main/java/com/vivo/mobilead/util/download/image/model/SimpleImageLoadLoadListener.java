/*
 * Gives all three load callbacks empty bodies, so a subclass overrides only the outcomes it cares
 * about and silently ignores the rest.
 */
package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Description: <图片加载回调的空实现，按需覆写><br>
 */
public abstract class SimpleImageLoadLoadListener implements ImageLoadLoadListener {

    @Override
    public void onSuccess(String url, Bitmap bitmap) {
    }

    @Override
    public void onSuccess(String url, byte[] gif, File file) {
    }

    @Override
    public void onFail(VivoAdError error) {
    }
}
