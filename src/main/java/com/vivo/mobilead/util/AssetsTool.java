/*
 * Decodes an image bundled in assets into a Bitmap or Drawable, giving null when it cannot be
 * read.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Description: <读取随SDK打包在assets中的图片，读不到时为null><br>
 */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            StreamUtility.closeQuietly(in);
        }
    }

    /**
     * assets中的图片做成Drawable，读不到时为null
     */
    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        // The drawable is built with the context's resources so that it scales for the screen
        // density.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
