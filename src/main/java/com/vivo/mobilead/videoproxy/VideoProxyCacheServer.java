/*
 * Keeps finished video downloads on disk so a player can get a local file instead of the network
 * address. loadVideo maps a url to a fixed file name and reports 100 at once if that file exists.
 * Otherwise it queues download on a two-thread pool and records the job in mLoads until it ends.
 * download streams into a temporary file and reports progress. It then renames the file, lets trim
 * evict the least recently used entries, and reports 100. shutdown and release cancel jobs.
 */
package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Description: <视频缓存：把视频地址预先下载到缓存目录，已缓存的地址直接给出本地文件；
 * 不起本地代理服务，未缓存完的地址原样给出><br>
 */
public class VideoProxyCacheServer {

    /**
     * Only names with SUFFIX count as finished entries; trim skips files still carrying
     * TEMP_SUFFIX.
     */
    private static final String SUFFIX = ".video";
    private static final String TEMP_SUFFIX = ".download";

    private final File mCacheDir;
    private final int mMaxCacheFilesCount;
    private final long mMaxCacheSize;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Map<String, Future<?>> mLoads = new ConcurrentHashMap<>();
    private final Map<String, SourceInfo> mSourceInfos = new ConcurrentHashMap<>();

    private VideoProxyCacheServer(Builder builder) {
        mCacheDir = builder.cacheDirectory;
        mMaxCacheFilesCount = builder.maxCacheFilesCount;
        mMaxCacheSize = builder.maxCacheSize;
    }

    private File cacheFile(String url) {
        // nameUUIDFromBytes is deterministic, so the same url maps to the same file name every
        // time, restarts included.
        return new File(mCacheDir, UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString() + SUFFIX);
    }

    /**
     * 已缓存完的地址给出本地文件，否则给出原地址
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File file = cacheFile(url);
        if (allowCachedFileUri && file.exists()) {
            // Touching the file marks it recently used, so trim, which orders by modification
            // time, evicts it later.
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    public SourceInfo getVideoSourceInfo(String url) {
        return mSourceInfos.get(url);
    }

    /**
     * 预缓存视频：已缓存时直接回调完成，否则在后台下载并回调进度
     */
    public void loadVideo(final String url, final CacheListener listener) {
        final File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            listener.onCacheAvailable(file, url, 100);
            return;
        }
        if (mLoads.containsKey(url)) {
            return;
        }
        // The finally removes the entry however download ends, so a later loadVideo for the url
        // can start over.
        mLoads.put(url, mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file, listener);
                } finally {
                    mLoads.remove(url);
                }
            }
        }));
    }

    private void download(String url, File file, CacheListener listener) {
        long start = System.currentTimeMillis();
        File temp = new File(file.getPath() + TEMP_SUFFIX);
        HttpURLConnection connection = null;
        try {
            mCacheDir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // This returns -1 when the server sends no length, and then every progress percent
            // below is 0.
            long length = connection.getContentLengthLong();
            SourceInfo info = new SourceInfo(url, length, connection.getContentType(),
                    System.currentTimeMillis() - start);
            mSourceInfos.put(url, info);
            listener.onSourceInfo(info);
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // shutdown(url) cancels with interruption, which sets this flag. Returning
                    // here skips the rename, so the url stays uncached.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // For a 200000-byte video, 8192 bytes give 819200 / 200000 = 4. A callback
                    // fires only when the value changes, and 100 waits for the rename.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    if (percent != lastPercent && percent < 100) {
                        lastPercent = percent;
                        listener.onCacheAvailable(temp, url, percent);
                    }
                }
            }
            // Progress callbacks got the temp file; only after a successful rename is the final
            // file reported. If the rename fails, no 100 callback and no trim happen.
            if (temp.renameTo(file)) {
                trim();
                listener.onCacheAvailable(file, url, 100);
            }
        } catch (Exception e) {
            // Any failure, including an HTTP error status that makes getInputStream throw, deletes
            // the partial file. The listener is not told.
            temp.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 超出文件数或总大小时删去最久未用的缓存
     */
    private void trim() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        int count = 0;
        for (File file : files) {
            if (!file.getName().endsWith(SUFFIX)) {
                continue;
            }
            size += file.length();
            count++;
            // A limit of 0 or less is ignored. size keeps counting deleted files, so once a limit
            // is passed every older file goes. With a 10 MB limit and files of 6, 5 and 3 MB,
            // newest first, both the 5 and the 3 MB files are deleted.
            if ((mMaxCacheFilesCount > 0 && count > mMaxCacheFilesCount) || (mMaxCacheSize > 0 && size > mMaxCacheSize)) {
                file.delete();
            }
        }
    }

    /**
     * 停止某个地址的缓存
     */
    public void shutdown(String url) {
        Future<?> load = mLoads.remove(url);
        if (load != null) {
            // cancel(true) drops a queued job or interrupts a running one, which download checks
            // between reads.
            load.cancel(true);
        }
    }

    /**
     * 停止全部缓存
     */
    public void shutdown() {
        for (String url : mLoads.keySet()) {
            shutdown(url);
        }
    }

    public void release() {
        shutdown();
        // The pool then rejects new tasks, so loadVideo must not queue downloads on this instance
        // afterwards.
        mExecutor.shutdown();
    }

    public static class Builder {
        private File cacheDirectory;
        private int maxCacheFilesCount;
        private long maxCacheSize;

        public Builder(Context context) {
            cacheDirectory = new File(context.getCacheDir(), "video-cache");
        }

        public Builder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public Builder maxCacheFilesCount(int maxCacheFilesCount) {
            this.maxCacheFilesCount = maxCacheFilesCount;
            return this;
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public VideoProxyCacheServer build() {
            return new VideoProxyCacheServer(this);
        }
    }
}
