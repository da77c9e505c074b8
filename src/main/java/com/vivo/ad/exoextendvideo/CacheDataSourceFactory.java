/*
 * Supplies ExoPlayer data sources that read media through a disk cache and fetch anything missing
 * over HTTP with an app-specific user agent. Every source this factory returns shares one cache.
 * That cache is built on the first createDataSource call. getCache puts it under external storage
 * with a 300 MiB least-recently-used budget when the storage permissions and the privacy setting
 * allow writing, and otherwise in the app's cache directory with a 100 MiB budget. Each returned
 * source reads cached spans from files and writes newly downloaded data back in pieces of at most
 * 3 MiB.
 */
package com.vivo.ad.exoextendvideo;

import obfuscated.strings.runtime.codec.decoder.ByteStringDecoder;
import obfuscated.strings.runtime.codec.decoder.StringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DefaultBandwidthMeter;
import com.vivo.google.android.exoplayer3.upstream.DefaultDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.FileDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSink;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.vivo.google.android.exoplayer3.upstream.cache.SimpleCache;
import com.vivo.google.android.exoplayer3.util.Util;
import com.vivo.mobilead.util.PrivacyHelper;

import java.io.File;

public class CacheDataSourceFactory implements DataSource.Factory {

    private static final String DEFAULT_UA = null;
    // 可写外部存储时缓存上限为300M，否则使用内部缓存，上限为100M
    private static final long MAX_COMMON_CACHE_SIZE = 300 * 1024 * 1024;
    private static final long MAX_SELF_CACHE_SIZE = 100 * 1024 * 1024;
    /**
     * Passed to CacheDataSink as the largest size of one cache file, so longer streams are split;
     * a 10 MiB video ends up as files of 3, 3, 3 and 1 MiB.
     */
    private static final long MAX_FILE_SIZE = 3 * 1024 * 1024;
    private static final String FILE_NAME = null;

    private final DefaultDataSourceFactory defaultDatasourceFactory;
    private final Context context;
    /**
     * Created lazily inside the synchronized createDataSource and shared by every data source
     * returned afterwards.
     */
    private SimpleCache cache;

    public CacheDataSourceFactory(Context context) {
        this.context = context;
        String userAgent = Util.getUserAgent(context, ByteStringDecoder.decode(new byte[]{}, 61));
        // One bandwidth meter is given to both the default factory and the HTTP factory, so their
        // transfers feed the same estimate.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        this.defaultDatasourceFactory = new DefaultDataSourceFactory(context,
                bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    private SimpleCache getCache() {
        boolean hasPermission = true;
        // Below API 23 permissions are granted at install time, so hasPermission stays true; from
        // 23 both runtime checks must pass.
        if (Build.VERSION.SDK_INT >= 23) {
            hasPermission = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 112)) == PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 17)) == PackageManager.PERMISSION_GRANTED;
        }

        // From API 30 the earlier result is replaced, so only all-files access decides.
        if (Build.VERSION.SDK_INT >= 30) {
            hasPermission = Environment.isExternalStorageManager();
        }

        // Writing outside the app also needs PrivacyHelper's setting to allow it; isAllowWrite
        // ends up as this same combined condition.
        boolean vivoServercanWrite = hasPermission && PrivacyHelper.from().isVivoServerCanUseWriteExternal();

        boolean isAllowWrite = hasPermission && vivoServercanWrite;

        File fileDir = null;
        LeastRecentlyUsedCacheEvictor evictor = null;
        try {
            if (isAllowWrite) {
                // The shared external directory gets the larger 300 MiB budget.
                fileDir = new File(Environment.getExternalStorageDirectory(), ByteStringDecoder.decode(new byte[]{}, 26));
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_COMMON_CACHE_SIZE);
            } else {
                // The app-private cache directory gets the smaller 100 MiB budget.
                fileDir = new File(context.getCacheDir(), ByteStringDecoder.decode(new byte[]{}, 145));
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
            }
        } catch (Exception e) {
            // 当外部缓存创建失败时， 使用内部缓存。
            fileDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 67));
            evictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
        }
        // The evictor drops the least recently used spans once the cached total goes over its
        // budget.
        return new SimpleCache(fileDir, evictor);
    }

    @Override
    public synchronized DataSource createDataSource() {
        // Because the method is synchronized, only one SimpleCache is built even when several
        // threads ask for a source at once.
        if (cache == null) {
            cache = getCache();
        }
        // Each call returns a new CacheDataSource over the shared cache. It pairs a fresh network
        // source for misses, a file reader for cached spans and a sink that writes downloaded
        // bytes back to the cache.
        return new CacheDataSource(cache, defaultDatasourceFactory.createDataSource(), new FileDataSource(),
                new CacheDataSink(cache, MAX_FILE_SIZE), 3, null);
    }
}
