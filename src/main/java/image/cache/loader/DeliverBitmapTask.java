/*
 * Runnable that DiskReadTask posts to AdHandler to hand a disk-loaded bitmap to its callback;
 * throwables from onSuccess are caught and printed.
 */
package image.cache.loader;

import android.graphics.Bitmap;

/**
 * 通过Handler分发图片的任务
 */
public class DeliverBitmapTask implements Runnable {
    public final DiskReadTask task;
    public final Bitmap       bitmap;
    public DeliverBitmapTask(DiskReadTask task, Bitmap bitmap) {
        this.task   = task; this.bitmap = bitmap;
    }
    @Override
    public void run() {
        try {
            task.callback.onSuccess(task.key, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
