/*
 * Blurs a bitmap off the main thread by scaling it down and running three horizontal-then-vertical
 * box-blur passes over its pixel array, which together come close to a Gaussian blur. fastBlur
 * schedules the work and reports the result through the listener. blur makes the scaled mutable
 * copy, and boxBlur does one sliding-window pass along rows or columns. centerCrop separately
 * scales a bitmap to cover a target size and keeps its middle.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Description: <图片模糊（在工作线程做三遍盒式模糊，近似高斯模糊）与居中裁剪><br>
 */
public class Fastblur {

    public interface FastBlurListener {
        /**
         * 模糊完成，在工作线程回调
         */
        void onReady(Bitmap bitmap);

        void onError();
    }

    /**
     * 先按scale缩放，再以radius（像素）模糊，结果经listener给出
     */
    public static void fastBlur(final Bitmap source, final float scale, final int radius,
                                final FastBlurListener listener) {
        // The work runs on the worker executor, so both listener callbacks also arrive off the
        // main thread.
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap result = null;
                try {
                    // Throwable is caught so that errors such as running out of memory turn into
                    // onError instead of ending the worker.
                    result = blur(source, scale, radius);
                } catch (Throwable ignored) {
                }
                if (listener == null) {
                    return;
                }
                if (result == null) {
                    listener.onError();
                } else {
                    listener.onReady(result);
                }
            }
        });
    }

    private static Bitmap blur(Bitmap source, float scale, int radius) {
        // Invalid input gives null, which the caller reports as onError.
        if (source == null || source.isRecycled() || radius < 1 || scale <= 0) {
            return null;
        }
        // Example: 1080x1920 at scale 0.1 gives 108x192. Math.max keeps at least one pixel for
        // tiny scales.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // Copying to a mutable ARGB_8888 bitmap lets setPixels write back, and it fixes the 32-bit
        // layout that boxBlur unpacks.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so the result always ends in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 一遍盒式模糊：每个像素取其前后radius个像素（行或列方向，边缘截断）的平均
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // Sums are long and kept per channel. The starting window for position 0 is indices
            // 0..radius, clipped at the line end.
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = in[index(line, i, width, horizontal)];
                    // Alpha uses an unsigned shift so that the top byte is not read as negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Dividing by count rather than 2*radius+1 averages only the pixels inside the
                // line. Example: radius 2 at i = 0 averages 3 pixels. The window always holds i
                // itself, so count is never 0.
                out[index(line, i, width, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // The window then slides one step: index i-radius leaves and index i+radius+1
                // enters, which leaves it covering i+1±radius for the next output.
                int leave = i - radius;
                if (leave >= 0) {
                    int p = in[index(line, leave, width, horizontal)];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                int enter = i + radius + 1;
                if (enter < length) {
                    int p = in[index(line, enter, width, horizontal)];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Rows use row-major offsets; for columns, line is the x and i walks down the rows.
        return horizontal ? line * width + i : i * width + line;
    }

    /**
     * 缩放到铺满width×height后取中间部分
     */
    public static Bitmap centerCrop(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            // Null input or a non-positive size returns the source object itself, with no scaling.
            return source;
        }
        // The larger ratio makes the image cover the target. Example: 200x100 into 100x100 gives
        // max(0.5, 1) = 1, then a shift of -50 in x keeps the middle.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
