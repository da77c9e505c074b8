/*
 * Finds a bitmap's most common colour on a worker thread and delivers it on the main thread.
 * Builder.generate runs dominant on the worker executor, wraps the result in a Palette, and posts
 * a second task that hands it to the listener. dominant samples a pixel grid, groups samples into
 * coarse colour buckets and averages the largest one.
 */
package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseIntArray;

import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Description: <取图片的主色：像素按每通道5位分桶，像素最多的桶的平均色；全透明的像素不计><br>
 */
public final class Palette {

    /** 取色时最多采样的边长 */
    private static final int MAX_SAMPLE_SIDE = 100;

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    private final Integer dominantColor;

    private Palette(Integer dominantColor) {
        this.dominantColor = dominantColor;
    }

    /**
     * 图片的主色，图片没有可见像素时为defaultColor
     */
    public int getDominantColor(int defaultColor) {
        return dominantColor == null ? defaultColor : dominantColor;
    }

    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * 在工作线程取色，结果在主线程交给listener
         */
        public void generate(final PaletteAsyncListener listener) {
            WorkerThread.runOnExecutor(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // If dominant throws, for example on a null bitmap, SafeRunnable logs it and
                    // the listener is never called.
                    final Palette palette = new Palette(dominant(bitmap));
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            listener.onGenerated(palette);
                        }
                    });
                }
            });
        }

        private static Integer dominant(Bitmap bitmap) {
            // A 250-pixel-wide bitmap gets step 2 and 125 columns, and one 99 wide gets step 1 and
            // 99 columns. Each side always gets fewer than 200 samples, which keeps the channel
            // sums well inside int.
            int stepX = Math.max(1, bitmap.getWidth() / MAX_SAMPLE_SIDE);
            int stepY = Math.max(1, bitmap.getHeight() / MAX_SAMPLE_SIDE);
            SparseIntArray counts = new SparseIntArray();
            SparseIntArray reds = new SparseIntArray();
            SparseIntArray greens = new SparseIntArray();
            SparseIntArray blues = new SparseIntArray();
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                    int pixel = bitmap.getPixel(x, y);
                    // A pixel with any opacity at all counts in full.
                    if (Color.alpha(pixel) == 0) {
                        continue;
                    }
                    int r = Color.red(pixel);
                    int g = Color.green(pixel);
                    int b = Color.blue(pixel);
                    // The top 5 bits of each channel form a 15-bit key. For r=200, g=100, b=50 the
                    // key is 25<<10 | 12<<5 | 6 = 25990, shared by every colour that differs only
                    // in the low 3 bits.
                    int bucket = (r >> 3) << 10 | (g >> 3) << 5 | (b >> 3);
                    counts.put(bucket, counts.get(bucket) + 1);
                    reds.put(bucket, reds.get(bucket) + r);
                    greens.put(bucket, greens.get(bucket) + g);
                    blues.put(bucket, blues.get(bucket) + b);
                }
            }
            int best = -1;
            for (int i = 0; i < counts.size(); i++) {
                // SparseIntArray keeps its keys ascending and the comparison is strict, so on a
                // tie the lower key wins.
                if (best < 0 || counts.valueAt(i) > counts.valueAt(best)) {
                    best = i;
                }
            }
            if (best < 0) {
                return null;
            }
            int bucket = counts.keyAt(best);
            int n = counts.valueAt(best);
            // The bucket's real sums are averaged with truncating division, so the result is the
            // mean of its samples.
            return Color.rgb(reds.get(bucket) / n, greens.get(bucket) / n, blues.get(bucket) / n);
        }
    }
}
