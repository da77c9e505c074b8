/*
 * Holds one process-wide video proxy cache server and passes URL lookups, source info, loads and
 * shutdowns on to it. init builds the server once, picks the cache directory from storage
 * permissions and a PrivacyHelper setting, and keeps the application context. Until then, mProxy
 * is null, so getProxy returns null, getProxyUrl returns an empty string, and the other methods do
 * nothing. All state is static, so every instance shares the same server, including the one from
 * from().
 */
package com.vivo.mobilead.video;

import lib.lib.lib.text.text.StringDecoder;
import lib.lib.lib.text.text.ByteStringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import java.io.File;

public class VideoProxyManager {
    private static boolean isInit = false;
    private static VideoProxyCacheServer mProxy;
    private static Context mContext;

    public VideoProxyManager() {
    }

    public static VideoProxyManager from() {
        return VideoProxyManagerHolder.INSTANCE;
    }

    private static File getFile(Context context) {
        File cacheDir;
        // On API 23 and above, both runtime permissions named by the decoded strings must be
        // granted. Below that level they count as granted.
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean hasPermission = true;
        if (sdkVersion >= Build.VERSION_CODES.M) {
            hasPermission = context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 240))
                    == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(
                            ByteStringDecoder.decode(new byte[]{}, 248))
                    == PackageManager.PERMISSION_GRANTED;
        }
        boolean hasWritePermission = false;
        // From API 30, external write access depends only on all-files access, and the permission
        // result above is not used.
        if (sdkVersion >= Build.VERSION_CODES.R) {
            hasWritePermission = Environment.isExternalStorageManager();
        } else {
            hasWritePermission = hasPermission;
        }
        // Even with permission, the external cache is used only if PrivacyHelper allows external
        // writes.
        hasWritePermission = hasWritePermission && PrivacyHelper.from().isVivoServerCanUseWriteExternal();
        // Any exception while building the external path falls back to the same internal-cache
        // subfolder as the no-permission branch.
        try {
            if (hasWritePermission) {
                cacheDir = new File(context.getExternalCacheDir(), StringDecoder.decode(new byte[]{}, 61));
            } else {
                cacheDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 191));
            }
        } catch (Exception e) {
            cacheDir = new File(context.getCacheDir(), StringDecoder.decode(new byte[]{}, 191));
        }
        return cacheDir;
    }

    public static VideoProxyCacheServer getProxy() {
        // Checks isInit rather than mProxy, so this returns null before init has run.
        if (!isInit) {
            return null;
        }
        return mProxy;
    }

    private static VideoProxyCacheServer newProxy(
            Context context,
            int maxCacheFilesCount,
            int maxCacheSize) {
        VideoProxyCacheServer.Builder builder = new VideoProxyCacheServer.Builder(context)
                .cacheDirectory(getFile(context));
        // A limit of zero or below keeps the builder's default. For example, maxCacheSize 0 leaves
        // the default size in place.
        if (maxCacheFilesCount > 0) {
            builder.maxCacheFilesCount(maxCacheFilesCount);
        }
        if (maxCacheSize > 0) {
            builder.maxCacheSize(maxCacheSize);
        }
        return builder.build();
    }

    public String getProxyUrl(String originUrl) {
        if (mProxy != null) {
            return mProxy.getProxyUrl(originUrl, true);
        }
        return "";
    }

    public SourceInfo getVideoSourceInfo(String videoUrl) {
        if (mProxy != null) {
            return mProxy.getVideoSourceInfo(videoUrl);
        }
        return null;
    }

    /**
     * Synchronized so that concurrent calls build only one server. After the first call, later
     * calls and their arguments are ignored.
     */
    public synchronized void init(Context context, int cacheFilesCount, int cacheSize) {
        if (!isInit) {
            isInit = true;
            mContext = context.getApplicationContext();
            mProxy = newProxy(context, cacheFilesCount, cacheSize);
        }
    }

    public void loadVideo(String url, CacheListener listener) {
        // A null listener skips the load entirely, with no error.
        if (mProxy != null && listener != null) {
            mProxy.loadVideo(url, listener);
        }
    }

    public void release() {
        if (mProxy != null) {
            mProxy.release();
        }
    }

    public void shutdown() {
        if (mProxy != null) {
            mProxy.shutdown();
        }
    }

    public void shutdown(String url) {
        if (mProxy != null) {
            mProxy.shutdown(url);
        }
    }

    /**
     * INSTANCE is created when from() first touches this class, because the JVM initializes the
     * class lazily.
     */
    public static class VideoProxyManagerHolder {
        private static final VideoProxyManager INSTANCE =
                new VideoProxyManager();

        private VideoProxyManagerHolder() {
        }
    }
}
