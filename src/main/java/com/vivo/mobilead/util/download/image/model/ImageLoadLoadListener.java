/*
 * Callback for one image load, which ends with a decoded Bitmap, with raw GIF bytes and their
 * file, or with a VivoAdError.
 */
package com.vivo.mobilead.util.download.image.model;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * Description: <图片加载回调：图片、gif或失败><br>
 */
public interface ImageLoadLoadListener {

    void onSuccess(String url, Bitmap bitmap);

    void onSuccess(String url, byte[] gif, File file);

    void onFail(VivoAdError error);
}
