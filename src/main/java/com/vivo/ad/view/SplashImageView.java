/*
 * Shows a bitmap in one of two modes chosen in render: autoFit scales it to the view width with an
 * image matrix set in onSizeChanged; otherwise it is fitted and centered while a blurred copy,
 * produced asynchronously by Fastblur, becomes the background behind it.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Description: <开屏非标准尺寸的图片：autoFit时按宽铺满、顶端对齐；否则整图居中，空白处是该图的模糊背景><br>
 */
public class SplashImageView extends ADImageView {

    private Bitmap bitmap;
    private boolean autoFit;

    public SplashImageView(Context context) {
        super(context);
    }

    public void render(Bitmap bitmap, boolean autoFit) {
        this.bitmap = bitmap;
        this.autoFit = autoFit;
        setImageBitmap(bitmap);
        // The matrix is not set here; onSizeChanged computes it once the width is known.
        if (autoFit) {
            setScaleType(ScaleType.MATRIX);
            return;
        }
        setScaleType(ScaleType.FIT_CENTER);
        Fastblur.fastBlur(bitmap, 0.5f, 20, new Fastblur.FastBlurListener() {
            @Override
            public void onReady(final Bitmap blurred) {
                // post moves the background change onto the view's UI thread, whatever thread
                // delivers the blurred bitmap.
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        setBackground(new BitmapDrawable(getResources(), blurred));
                    }
                });
            }

            // On error the background is left as it was.
            @Override
            public void onError() {
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (autoFit && bitmap != null && bitmap.getWidth() > 0) {
            Matrix matrix = new Matrix();
            // The same factor on both axes keeps the aspect ratio: a 540px-wide bitmap in a 1080px
            // view gets scale 2, and because the matrix has no translation the image stays at the
            // top and any extra height is cut off at the bottom.
            float scale = (float) w / bitmap.getWidth();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
    }
}
