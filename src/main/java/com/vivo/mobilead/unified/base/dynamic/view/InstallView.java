/*
 * Draws an install button as text over a rounded background. The background is either a solid
 * GradientDrawable from setTvBg or a picture drawn in onDraw, scaled by the chosen ScaleType and
 * clipped to the corner radii. setTvBg copies the radii at the time it is called, while the
 * picture reads them on every draw.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Description: <动态模板的安装按钮：文字在上，背景为圆角纯色或按缩放方式铺开的图片（GIF取第一帧）><br>
 */
public class InstallView extends TextView {
    /** 左上、右上、右下、左下各自的x、y半径 */
    private final float[] mRadii = new float[8];
    private final Path mClipPath = new Path();
    private final Matrix mMatrix = new Matrix();
    /**
     * Only CENTER_CROP and FIT_CENTER are handled specially; every other type stretches the
     * picture to fill the view.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;
    private Bitmap mPicture;

    public InstallView(Context context) {
        super(context);
    }

    /**
     * Null is ignored and the previous type is kept.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            mScaleType = scaleType;
            invalidate();
        }
    }

    /**
     * The corner setters only store the radius; nothing is redrawn until the next invalidate or a
     * later setTvBg call.
     */
    public void setBorderTopLeftRadius(int radius) {
        mRadii[0] = mRadii[1] = radius;
    }

    public void setBorderTopRightRadius(int radius) {
        mRadii[2] = mRadii[3] = radius;
    }

    public void setBorderBottomRightRadius(int radius) {
        mRadii[4] = mRadii[5] = radius;
    }

    public void setBorderBottomLeftRadius(int radius) {
        mRadii[6] = mRadii[7] = radius;
    }

    /**
     * 纯色圆角背景，0为透明
     */
    public void setTvBg(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radii are cloned, so corner changes made afterwards don't reach this drawable.
        drawable.setCornerRadii(mRadii.clone());
        setBackground(drawable);
    }

    public void setPicBg(Bitmap bitmap) {
        mPicture = bitmap;
        invalidate();
    }

    public void setPicBg(byte[] gifData, File gifFile) {
        Bitmap frame = null;
        // Byte data wins when both are given. A failed decode, or null for both, leaves a null
        // picture, which removes any drawn picture.
        if (gifData != null) {
            frame = BitmapFactory.decodeByteArray(gifData, 0, gifData.length);
        } else if (gifFile != null) {
            frame = BitmapFactory.decodeFile(gifFile.getPath());
        }
        setPicBg(frame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPicture != null && getWidth() > 0 && getHeight() > 0) {
            RectF src = new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
                // Example: a 200x100 view and a 100x100 picture give a scale of max(2, 1) = 2, so
                // the 200x200 image is shifted by (0, -50) and cropped at the top and bottom.
                float scale = Math.max(dst.width() / src.width(), dst.height() / src.height());
                mMatrix.setScale(scale, scale);
                mMatrix.postTranslate((dst.width() - src.width() * scale) / 2, (dst.height() - src.height() * scale) / 2);
            } else {
                mMatrix.setRectToRect(src, dst, mScaleType == ImageView.ScaleType.FIT_CENTER
                        ? Matrix.ScaleToFit.CENTER : Matrix.ScaleToFit.FILL);
            }
            canvas.save();
            mClipPath.reset();
            mClipPath.addRoundRect(dst, mRadii, Path.Direction.CW);
            canvas.clipPath(mClipPath);
            canvas.drawBitmap(mPicture, mMatrix, null);
            canvas.restore();
        }
        // Called last so the text is drawn on top of the picture.
        super.onDraw(canvas);
    }
}
