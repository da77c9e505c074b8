/*
 * Downloads images with OkHttp, shrinks large ones, writes them to a private app directory and
 * hands bitmaps to LoadCallback listeners. loadBitmap is the entry point. A key whose indexed file
 * still decodes is read back by DiskReadTask on ExecutorPool. Otherwise, callers for the same key
 * share one request through pendingCallbacks. The response handler either saves the raw bytes or
 * re-encodes them through compressBitmap, and saveToDisk records key-to-path in memoryCache.
 * Results leave through notifyBitmapLoaded or notifyError, which run on AdHandler, reach every
 * callback in the key's set and then drop the key.
 */
package image.cache.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import app.sdk.core.lib.task.ExecutorPool;
import app.sdk.core.lib.base.BaseLoader;
import app.sdk.core.lib.util.AdHandler;
import app.sdk.core.lib.util.FileNameUtil;
import app.sdk.core.lib.util.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BitmapLoader extends BaseLoader {
    /**
     * Maps a request key to the absolute path of its saved file, not to bitmap data. With
     * LruCache's default size of one per entry, it keeps the 500 most recently used keys and drops
     * older entries without deleting their files.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500);
    public OkHttpClient client = new OkHttpClient();
    /**
     * 正在加载的任务集合，避免重复加载
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public BitmapLoader() {
        new LruCache<>(500);
    }

    /**
     * memoryCache and pendingCallbacks belong to one instance, so only callers sharing the
     * instance from BaseLoader.getInstance share caching and request merging.
     */
    public static BitmapLoader sharedInstance() {
        return (BitmapLoader) BaseLoader.getInstance(BitmapLoader.class);
    }
    /**
     * Resolves a key in order: disk hit, then joining an in-flight download, then starting a new
     * download. Results normally arrive through AdHandler posts; the final catch reports on the
     * caller's thread.
     */
    public void loadBitmap(Context context, final String key, final LoadCallback callback) {
        // 1. 如果图片已在内存缓存中，直接读取
        if (isCached(key)) {
            Logger.d(StringDecoder.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 179) + key);
            // isCached has already decoded the file once on this thread; loadFromDisk decodes it
            // again on ExecutorPool and replies only to this callback, outside pendingCallbacks.
            loadFromDisk(key, callback);
            return;
        }

        // 2. 如果正在下载中，监听一下第2个Callback，在加载成功或者失败时，统一回调后面的listener
        if (pendingCallbacks.containsKey(key)) {
            Logger.d(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 73) + key);
            // The callback joins the set the running download will notify; CopyOnWriteArraySet
            // allows adding while a notifier iterates and ignores a callback already present.
            CopyOnWriteArraySet<LoadCallback> callbacks = pendingCallbacks.get(key);
            if (callbacks == null) {
                callbacks = new CopyOnWriteArraySet<>();
            }
            callbacks.add(callback);
            return;
        }

        // 3. 发起网络请求获取图片
        try {
            // 编码URL（处理特殊字符）
            String encodedUrl = key;
            // Only the text after the last separator is checked and URL-encoded; the prefix is
            // kept, and a key with no separator is requested unchanged.
            int lastSlashIndex = key.lastIndexOf(StringDecryptor.decryptString(new byte[]{}, 103));
            if (lastSlashIndex >= 0) {
                String path = key.substring(lastSlashIndex + 1);
                if (needsEncoding(path)) {
                    path = URLEncoder.encode(path, StringDecoder.decode(new byte[]{}, 121));
                }
                encodedUrl = key.substring(0, lastSlashIndex + 1) + path;
            }

            final String finalUrl = encodedUrl;
            // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse;
            // this happens before the key is registered, so only this callback hears of it,
            // through the outer catch.
            Request request = new Request.Builder().get().url(finalUrl).build();
            Logger.d(StringDecryptor.decryptString(new byte[]{}, 9), StringDecryptor.decryptString(new byte[]{}, 133) + key);
            Logger.d(StringDecoder.decode(new byte[]{}, 125), StringDecryptor.decryptString(new byte[]{}, 127) + finalUrl);
            CopyOnWriteArraySet<LoadCallback> callbacks = new CopyOnWriteArraySet<>();
            callbacks.add(callback);
            // Registering before enqueue makes later calls for this key join this download until a
            // notifier removes it. The map key is the original key, not finalUrl, and saveToDisk
            // indexes under it too.
            pendingCallbacks.put(key, callbacks);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverError(BitmapLoader.this, key, StringDecoder.decode(new byte[]{}, 19) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The whole body is held in memory; each decode below reads a fresh stream
                        // over this array.
                        byte[] result = response.body().bytes();
                        int isBmpSave = 0;
                        final int fileSize = result.length;
                        // 1. 获取图片尺寸
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        opt.inJustDecodeBounds = true;
                        ByteArrayInputStream bis = new ByteArrayInputStream(result);
                        BitmapFactory.decodeStream(bis, null, opt);
                        bis.close();

                        // 2. 计算缩放比例并判断是否需要重新压缩（按每80KB估算）
                        isBmpSave = fileSize / 81920 - 1;
                        // Sampling caps decoded pixels at 262144, and isBmpSave is the file size
                        // in 80 KB units minus one. For a 2000x1500, 204800-byte image:
                        // 3000000/262144 ≈ 11.4, sqrt ≈ 3.38, rounded up to 4; isBmpSave becomes
                        // 204800/16/81920 - 1 = -1.
                        opt.inSampleSize = calculatePowerOfTwoSampleSize(opt, -1, 262144);
                        if (opt.inSampleSize > 1)
                            isBmpSave = fileSize / (opt.inSampleSize * opt.inSampleSize) / 81920 - 1;
                        Logger.d(StringDecoder.decode(new byte[]{}, 110), StringDecryptor.decryptString(new byte[]{}, 244) + formatBytes(result.length));
                        if (isBmpSave > 1) Logger.d(StringDecoder.decode(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 22) + opt.inSampleSize);

                        Bitmap bitmap = null;

                        // 3. 判断是否需要缩放
                        opt.inJustDecodeBounds = false;
                        // Taken when the sample size is 2 or more, or, at sample 1, when the file
                        // is at least 81920 bytes. A 500x400 image of 50 KB gets sample 1 and
                        // isBmpSave -1, so it goes to the raw-save branch.
                        if (opt.inSampleSize >= 2 || isBmpSave >= 0) {
                            ByteArrayInputStream bais = new ByteArrayInputStream(result);
                            bitmap = BitmapFactory.decodeStream(bais, null, opt);
                            bais.close();
                            if (bitmap != null) {
                                Logger.d(StringDecoder.decode(new byte[]{}, 195), StringDecryptor.decryptString(new byte[]{}, 73));
                                // compressBitmap writes and indexes the re-encoded file; the
                                // bitmap delivered next is the one decoded here.
                                BitmapLoader.compressWith(BitmapLoader.this, context, 90, key, bitmap);
                                deliverBitmap(BitmapLoader.this, key, bitmap);
                                return;
                            }
                            // A null decode means BitmapFactory could not read the bytes; waiting
                            // callbacks get an error and nothing is saved.
                            deliverError(BitmapLoader.this, key, StringDecryptor.decryptString(new byte[]{}, 21));
                            return;
                        } else {
                            Logger.d(StringDecoder.decode(new byte[]{}, 107), StringDecryptor.decryptString(new byte[]{}, 245));
                            BitmapLoader.saveWith(BitmapLoader.this, context, key, result);
                        }
                        Logger.d(StringDecryptor.decryptString(new byte[]{}, 66), StringDecoder.decode(new byte[]{}, 233) + memoryCache.get(key));
                        // If saveToDisk failed there is no index entry, so new File(null) throws
                        // and the outer catch reports an error to all waiting callbacks.
                        File file = new File(memoryCache.get(key));
                        Logger.d(StringDecryptor.decryptString(new byte[]{}, 118), file.exists() + StringDecryptor.decryptString(new byte[]{}, 25) + memoryCache.get(key) + StringDecoder.decode(new byte[]{}, 84) + file.getTotalSpace());
                        if (BitmapFactory.decodeFile(memoryCache.get(key)) == null) {
                            Logger.d(StringDecryptor.decryptString(new byte[]{}, 233), StringDecryptor.decryptString(new byte[]{}, 47));
                            bitmap = decodeBytes(result);
                        }
                        ByteArrayInputStream bais = new ByteArrayInputStream(result);
                        // Callbacks receive a full-size decode of the downloaded bytes, not a
                        // read-back of the saved file.
                        bitmap = BitmapFactory.decodeStream(bais);
                        bais.close();
                        if (bitmap != null) {
                            deliverBitmap(BitmapLoader.this, key, bitmap);
                            return;
                        }
                        // When BitmapFactory cannot decode the bytes, Glide loads the original
                        // key; future.get blocks this OkHttp callback thread, and any failure
                        // leaves bitmap null.
                        Future<Bitmap> future = Glide.with(context)
                                .asBitmap() // 强制只返回Bitmap
                                .load(key)
                                .submit(); // 提交加载请求

                        // 手动阻塞等待结果
                        try {
                            bitmap = future.get(); // 阻塞直到图片加载完成
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            deliverBitmap(BitmapLoader.this, key, bitmap);
                            return;
                        }
                        deliverError(BitmapLoader.this, key, StringDecryptor.decryptString(new byte[]{}, 21));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any throwable here, such as a null body, sends one error to all waiting
                        // callbacks and clears the key.
                        deliverError(BitmapLoader.this, key, StringDecryptor.decryptString(new byte[]{}, 5) + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            callback.onError(key, StringDecryptor.decryptString(new byte[]{}, 15) + e.getMessage());
        }
    }

    /**
     * Re-encodes toward about 80 KB, saves under key and returns the bitmap that was encoded.
     * Opaque images use JPEG with falling quality. Images with alpha use PNG, whose quality
     * setting does not shrink output, so they are downsampled instead.
     */
    public final Bitmap compressBitmap(Context context, int quality, String key, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger.d(StringDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 121));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The buffer is empty on entry, so only quality == 90, which loadBitmap passes,
                // starts the loop. A photo of 120 KB at 90 and 75 KB at 85 stops with quality 80;
                // one that never fits ends after encoding at 10.
                while (baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger.d(StringDecryptor.decryptString(new byte[]{}, 204), StringDecryptor.decryptString(new byte[]{}, 146));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                bitmap.compress(format, quality, baos);

                // PNG压缩后仍大于80KB时降采样后重新压缩
                if (baos.toByteArray().length > 80 * 1024) {
                    Logger.d(StringDecoder.decode(new byte[]{}, 89), StringDecryptor.decryptString(new byte[]{}, 47) + formatSize(baos.toByteArray().length));
                    // 读取尺寸并计算采样率
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);

                    int targetSize = 64 * 1024; // 最大像素数
                    // A 1024x768 PNG gives 786432/65536 = 12, sqrt ≈ 3.46, rounded up to 4, so it
                    // is re-decoded at 256x192 in RGB_565, which has no alpha, and encoded once
                    // more.
                    options.inSampleSize = calculatePowerOfTwoSampleSize(options, -1, targetSize);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    // 重新解码
                    bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                }
            }
            // 保存到磁盘缓存
            byte[] data = baos.toByteArray();
            // saveToDisk handles its own IOException and indexes the key only on success.
            saveToDisk(context, key, data);
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    public static String formatBytes(long bytes) {
        return formatSize(bytes);
    }

    /**
     * Uses the largest binary unit the value reaches: 204800 bytes is below 1048576, so it is
     * shown as 200 in the kilobyte unit; zero has its own text.
     */
    public static String formatSize(long bytes) {
        DecimalFormat df = new DecimalFormat(StringDecryptor.decryptString(new byte[]{}, 80));
        if (bytes == 0) return StringDecryptor.decryptString(new byte[]{}, 86);
        if (bytes < 1024) return df.format((double)bytes) + StringDecoder.decode(new byte[]{}, 124);
        if (bytes < 1024 * 1024) return df.format(bytes / 1024.0) + StringDecryptor.decryptString(new byte[]{}, 28);
        if (bytes < 1024 * 1024 * 1024) return df.format(bytes / (1024.0 * 1024)) + StringDecoder.decode(new byte[]{}, 93);
        return df.format(bytes / (1024.0 * 1024 * 1024)) + StringDecoder.decode(new byte[]{}, 64);
    }
    /**
     * Decodes at full resolution; BitmapFactory returns null for bytes it cannot decode, and the
     * caller receives a strong reference.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> softWrapper = new SoftReference<>(BitmapFactory.decodeStream(bais, null, opt));
        Bitmap bitmap = softWrapper.get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Rounds up to 1, 2, 4 or 8 while the ratio is at most 8, and above that to the next multiple
     * of 8: 3 gives 4, 11 gives 16, 17 gives 24.
     */
    public static int calculatePowerOfTwoSampleSize(BitmapFactory.Options options,
                                                    int minSideLength, int maxNumOfPixels) {
        // 先计算普通的 sampleSize
        int sampleSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);

        // 转换为 2 的幂次（向上取整到最近的 2 的幂）
        int powerOfTwo = 1;
        if (sampleSize <= 8) {
            while (powerOfTwo < sampleSize) {
                powerOfTwo <<= 1; // 等价于 powerOfTwo *= 2
            }
        } else {
            // 大于 8 时按 8 的倍数对齐（如 16、24、32）
            powerOfTwo = ((sampleSize + 7) / 8) * 8;
        }
        return powerOfTwo;
    }
    /**
     * -1 disables either limit. The pixel limit gives ceil(sqrt(w*h/max)), and the side limit
     * gives the smaller of floor(w/min) and floor(h/min), defaulting to 128. With both set, the
     * side ratio wins unless it is smaller: 2000x1500, max 262144, min 300 gives 4 and 5, so 5.
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
                                          int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // 1. 根据最大像素数计算初始缩放比例
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        // 2. 根据最小边长计算辅助缩放比例
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength),  // 宽度比例
                Math.floor(h / minSideLength)); // 高度比例

        if (upperBound < lowerBound) {
            // 当辅助比例< 初始比例时，直接返回初始比例
            return lowerBound;
        }

        // 3. 最终缩放比例选择逻辑
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound; // 仅按像素数缩放
        } else {
            return upperBound; // 按边长缩放
        }
    }
    public void loadBitmapDefault(Context context, String url, LoadCallback callback) {
        loadBitmapWithHint(context, url, 2, callback);
    }
    public void loadBitmapWithHint(Context context, String url, int idScale, LoadCallback callback) {
        loadBitmap(context, url, callback);
    }
    /**
     * Both an index entry and a decodable file are required; a deleted file makes decodeFile
     * return null. The check decodes the whole image on the calling thread.
     */
    public final boolean isCached(String key) {
        return memoryCache.get(key) != null &&
                BitmapFactory.decodeFile(memoryCache.get(key)) != null;
    }
    /**
     * 检查URL是否需要编码
     */
    public boolean needsEncoding(String url) {
        // find matches anywhere, so one qualifying character makes the whole segment be encoded.
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 205));
        return pattern.matcher(url).find();
    }
    /**
     * 准备缓存目录：不存在则创建，缓存索引为空时清除旧文件
     */
    public final void prepareCacheDir(File cacheDir) {
        // The index lives only in memory, so while it is empty, files left in the directory have
        // no entries and are deleted before the next write.
        if (!cacheDir.exists()) cacheDir.mkdirs();
        else if (memoryCache.size() == 0) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0)
                for (File file : files) file.delete();
        }
    }
    /**
     * A missing entry is reported on the caller's thread; otherwise DiskReadTask looks the path up
     * again when it runs.
     */
    public final void loadFromDisk(String key, LoadCallback callback) {
        if (memoryCache == null || memoryCache.get(key) == null) {
            callback.onError(key, StringDecoder.decode(new byte[]{}, 220));
            return;
        }
        ExecutorPool.getInstance().execute(new DiskReadTask(this, key, callback));
    }
    public final void saveToDisk(Context context, String url, byte[] data) {
        File cacheDir = context.getDir(StringDecoder.decode(new byte[]{}, 160), Context.MODE_PRIVATE);
        prepareCacheDir(cacheDir);
        try {
            String filename = FileNameUtil.toFileName(url);
            File file = new File(cacheDir.getAbsolutePath(), filename);
            Logger.d(StringDecoder.decode(new byte[]{}, 11), StringDecryptor.decryptString(new byte[]{}, 230) + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(data);
            Logger.d(StringDecoder.decode(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 172) + formatSize(file.length()));
            fos.flush();
            fos.close();
            // The entry is added only after the file is written and closed, so a failed write
            // leaves the key unindexed.
            memoryCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            Logger.d(StringDecoder.decode(new byte[]{}, 84), StringDecryptor.decryptString(new byte[]{}, 230) + e.getMessage());
        }
    }
    /**
     * 分发加载成功的图片到所有回调
     */
    public final void notifyBitmapLoaded(final String key, final Bitmap bitmap) {
        // With no set registered for the key, nothing is posted and bitmap is neither delivered
        // nor recycled.
        if (pendingCallbacks.containsKey(key)) AdHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                CopyOnWriteArraySet<LoadCallback> callbacks = pendingCallbacks.get(key);
                if (callbacks != null && callbacks.size() > 0) {
                    for (LoadCallback callback : callbacks) {
                        // 为每个回调复制一份位图
                        Bitmap newBitmap = null;
                        try {
                            // Each callback gets its own mutable copy, ARGB_8888 with alpha and
                            // RGB_565 without. A null copy, or an exception from copying or from
                            // onSuccess, sends that callback onError and the loop continues.
                            newBitmap = bitmap.copy(bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565, true);
                            if (newBitmap != null) {
                                callback.onSuccess(key, newBitmap);
                            } else {
                                callback.onError(key, StringDecoder.decode(new byte[]{}, 135));
                            }
                        } catch (Exception e) {
                            callback.onError(key, StringDecryptor.decryptString(new byte[]{}, 115));
                        }
                    }
                    callbacks.clear();
                    // The shared source is recycled after copying, so it must not be used after
                    // this call.
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                }
                // Dropping the key lets the next loadBitmap start a new load rather than join a
                // finished one.
                removePending(key);
            }
        });
    }
    /**
     * Same fan-out as notifyBitmapLoaded without copies: each registered callback gets the message
     * once, then the key is dropped.
     */
    public final void notifyError(final String key, final String errorMessage) {
        if (pendingCallbacks.containsKey(key)){
            AdHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // 获取等待该图片加载的所有回调列表
                    CopyOnWriteArraySet<LoadCallback> callbacks = pendingCallbacks.get(key);
                    if (callbacks != null && callbacks.size() > 0) {
                        for (LoadCallback callback : callbacks) {
                            callback.onError(key, errorMessage);
                        }
                        callbacks.clear();
                    }
                    // 从待处理回调列表中移除该key
                    removePending(key);
                }
            });
        }
    }
    public final void removePending(final String key) {
        pendingCallbacks.remove(key);
    }
    /**
     * 分发加载成功的图片到所有回调
     */
    public static void deliverBitmap(BitmapLoader loader, String key, Bitmap bitmap) {
        loader.notifyBitmapLoaded(key, bitmap);
    }
    public static void deliverError(BitmapLoader loader, String key, String errorMessage) {
        loader.notifyError(key, errorMessage);
    }
    public static LruCache getMemoryCache(BitmapLoader loader){
        return loader.memoryCache;
    }
    public static ConcurrentHashMap getPendingCallbacks(BitmapLoader loader){
        return loader.pendingCallbacks;
    }
    public static Bitmap compressWith(BitmapLoader loader, Context context, int quality, String key, Bitmap bitmap) {
        return loader.compressBitmap(context, quality, key, bitmap);
    }
    public static void saveWith(BitmapLoader loader, Context context, String key, byte[] data) {
        loader.saveToDisk(context, key, data);
    }
    public static void removePendingFor(BitmapLoader loader, String key) {
        loader.removePending(key);
    }

    public interface LoadCallback {
        void onSuccess(String imageId, Bitmap bitmap);
        void onError(String imageId, String errorMessage);
    }
}
