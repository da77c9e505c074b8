/*
 * Reads one cached image from disk on ExecutorPool and posts the outcome to AdHandler.
 * loadFromDisk builds it with the loader, key and callback. execute looks the path up in the
 * loader's index when it runs, decodes at full size and posts a DeliverBitmapTask on success. A
 * missing file or a throw posts an error instead. It answers only its own callback and never
 * touches pendingCallbacks.
 */
package image.cache.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import app.sdk.core.lib.task.BaseTask;
import app.sdk.core.lib.util.AdHandler;
import app.sdk.core.lib.util.Logger;

/**
 * 异步读取磁盘缓存文件的任务
 */
public class DiskReadTask extends BaseTask {
    public final BitmapLoader loader;
    public final String          key;
    public final BitmapLoader.LoadCallback callback;
    public DiskReadTask(BitmapLoader loader, String key, BitmapLoader.LoadCallback callback) {
        super(); this.loader   = loader; this.key    = key; this.callback = callback;
    }
    @Override
    public void execute() {
        File cacheFile = new File((String) BitmapLoader.getMemoryCache(loader).get(key));
        if(cacheFile.exists()) {
            Bitmap bitmap = null;
            try {
                Logger.d(StringDecryptor.decryptString(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 113) + BitmapLoader.getMemoryCache(loader).get(key));
                // When decodeFile returns null, the byte-count log below throws and the catch
                // posts an error.
                bitmap = BitmapFactory.decodeFile((String) BitmapLoader.getMemoryCache(loader).get(key));
                Logger.d(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 125) + (bitmap == null));
                Logger.d(StringDecoder.decode(new byte[]{}, 71), StringDecryptor.decryptString(new byte[]{}, 162) + bitmap.getByteCount() + StringDecryptor.decryptString(new byte[]{}, 85) + BitmapLoader.formatBytes(bitmap.getByteCount()));
                if (bitmap != null) AdHandler.getInstance().post(new DeliverBitmapTask(this, bitmap));
            } catch (Throwable e) {
                deliverError(StringDecryptor.decryptString(new byte[]{}, 52));
                e.printStackTrace();
            }
        } else deliverError(StringDecryptor.decryptString(new byte[]{}, 11));
    }
    /** 失败与成功一样经Handler回到主线程 */
    private void deliverError(final String errorMessage) {
        // Errors use the same AdHandler as DeliverBitmapTask, so both outcomes reach the callback
        // on the handler's thread rather than the executor's.
        AdHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(key, errorMessage);
            }
        });
    }
}
