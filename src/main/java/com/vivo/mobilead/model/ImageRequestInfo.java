/*
 * Plain result holder: a loader sets whichever of bitmap, gif file, gif bytes or error applies,
 * and the others stay null.
 */
package com.vivo.mobilead.model;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Description: <一次图片加载的结果：图片、gif（文件或数据）或错误><br>
 */
public class ImageRequestInfo {
    public Bitmap bitmap;
    public File gifFile;
    public byte[] gifData;
    public VivoAdError adError;
}
