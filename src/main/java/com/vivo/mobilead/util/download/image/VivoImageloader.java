/*
 * Singleton image loader: it builds an ImageRequestCallable for a URL and listener, runs it on the
 * common executor, and notifies the callable's listeners with a bitmap, GIF data or an error.
 */
package com.vivo.mobilead.util.download.image;

import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Description: <图片加载：在线程池中经ImageRequestCallable下载（或读缓存），结果在主线程回调><br>
 */
public class VivoImageloader {

    private static class Holder {
        private static final VivoImageloader INSTANCE = new VivoImageloader();
    }

    public static VivoImageloader get() {
        return Holder.INSTANCE;
    }

    public void loadImage(String url, ImageLoadLoadListener listener) {
        // The callable is built on the caller's thread; only call() and the notifications run on
        // the executor.
        final ImageRequestCallable callable = new ImageRequestCallable.Builder(url).setImageloadListener(listener).build();
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ImageRequestInfo info = callable.call();
                // An error takes priority over any image in the result; otherwise a bitmap is
                // preferred to GIF data, and a result with none of them is reported as a material
                // download error.
                if (info.adError != null) {
                    callable.notifyErrorListener(info.adError);
                } else if (info.bitmap != null) {
                    callable.notifyAllListener(info.bitmap);
                } else if (info.gifFile != null || info.gifData != null) {
                    callable.notifyAllListener(info.gifData, info.gifFile);
                } else {
                    callable.notifyErrorListener(new VivoAdError("image unreadable", Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR));
                }
            }
        });
    }
}
