/*
 * Keeps one AdDownload per app package and routes to it everything about that download: views and
 * clicks from the ad, status and byte counts from the download library, the system's
 * package-installed broadcast, and the app moving to front or back. On its first use with a
 * context, the singleton registers itself as a download listener and as an app-status listener.
 * Before that it also prepares the notification manager. Download-library callbacks carry no
 * package name, so the matching download is found by comparing the file-name hint with each
 * package's derived file name.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadListener;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: <应用内下载：按包名管理各广告应用的下载（AdDownload），把下载器的状态与进度、应用安装的广播、
 * 应用前后台切换交给对应的下载><br>
 */
public class AdDownloadManager implements DownloadListener, InstallToastHelper.AppStatusListener {

    /**
     * Keyed by package name. An entry lives until removeDownload(String) drops it, and
     * addDownload, click and the download callbacks all reuse the same AdDownload.
     */
    private final Map<String, AdDownload> mDownloads = new ConcurrentHashMap<>();
    /**
     * Holds at most one callback per package. ConcurrentHashMap rejects null keys and values, so
     * both must be non-null, and a later add for the same package replaces the earlier one.
     */
    private final Map<String, InstallCallback> mInstallCallbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver mInstallReceiver;
    private volatile boolean mInit;

    private static class Holder {
        private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    }

    public static AdDownloadManager from() {
        AdDownloadManager manager = Holder.INSTANCE;
        // Called on every access so that, if the context was still null the first time, setup
        // happens as soon as the SDK has one.
        manager.init(VivoAdHelper.from().getContext());
        return manager;
    }

    /**
     * 下载器存到应用缓存目录，通知栏与前后台监听一并准备好
     */
    private synchronized void init(Context context) {
        // mInit is set only once a context is present, so the listeners are added exactly once per
        // process.
        if (mInit || context == null) {
            return;
        }
        mInit = true;
        DownloadManager.getInstance().init(context, context.getCacheDir());
        DownloadManager.getInstance().addDownloadListener(this);
        AdNotificaitonManager.from().init(context);
        InstallToastHelper.from().addAppStatusListener(this);
    }

    private AdDownload obtain(ADItemData adItemData) {
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        // Downloads are keyed by package, so an ad without a package gets no download and the
        // callers do nothing.
        if (appInfo == null || appInfo.getAppPackage() == null) {
            return null;
        }
        AdDownload download = mDownloads.get(appInfo.getAppPackage());
        // The first ad seen for a package creates the download. Later ads for that package share
        // it, including its views and state.
        if (download == null) {
            download = new AdDownload(adItemData);
            mDownloads.put(appInfo.getAppPackage(), download);
        }
        return download;
    }

    public void addDownload(AdInstallView view, ADItemData adItemData) {
        AdDownload download = obtain(adItemData);
        if (download != null) {
            download.addView(view);
        }
    }

    /**
     * 点击下载类广告：开始、暂停、继续下载或安装
     */
    public void click(ADItemData adItemData, int clickArea, int popup) {
        AdDownload download = obtain(adItemData);
        if (download != null) {
            download.click(clickArea, popup);
        }
    }

    public void removeDownload(String pkgName) {
        if (pkgName != null) {
            // Drops the download and its views. Later status and size callbacks for its file will
            // no longer find it.
            mDownloads.remove(pkgName);
        }
    }

    public void removeDownload(String pkgName, AdInstallView view) {
        // Only detaches this view. The download itself stays in the map for its other views.
        AdDownload download = pkgName == null ? null : mDownloads.get(pkgName);
        if (download != null) {
            download.removeView(view);
        }
    }

    public void addInstallCallback(String pkgName, InstallCallback callback) {
        mInstallCallbacks.put(pkgName, callback);
    }

    public void removeInstallCallback(String pkgName) {
        mInstallCallbacks.remove(pkgName);
    }

    /**
     * 监听应用安装，装好的包名交给等待它的下载
     */
    public synchronized void registerInstall() {
        Context context = VivoAdHelper.from().getContext();
        // There is one receiver for the process. A second call, or a call before the SDK has a
        // context, does nothing.
        if (mInstallReceiver != null || context == null) {
            return;
        }
        mInstallReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Uri data = intent.getData();
                // For a "package:com.example.app" URI the scheme-specific part is
                // "com.example.app". The callback is removed as it fires, so each registration is
                // answered at most once.
                InstallCallback callback = data == null ? null : mInstallCallbacks.remove(data.getSchemeSpecificPart());
                if (callback != null) {
                    callback.onReceive(context, intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(mInstallReceiver, filter);
    }

    private AdDownload find(DownloadInfo info) {
        for (Map.Entry<String, AdDownload> entry : mDownloads.entrySet()) {
            // Linear scan over all downloads. The package whose derived file name equals the
            // library's hint owns this download.
            if (DownloadUtil.getFileName(entry.getKey()).equals(info.getHint())) {
                return entry.getValue();
            }
        }
        return null;
    }

    @Override
    public void onDownloadStatusChanged(DownloadInfo info, int status) {
        AdDownload download = find(info);
        if (download == null) {
            return;
        }
        // The checks run in this order, so a success or error status never also reaches
        // downloadStatusChanged. Success and failure are reported before the download updates its
        // own state.
        if (Downloads.Impl.isStatusSuccess(status)) {
            download.reportSuccessDownload();
            download.downloadSucceed(status);
        } else if (Downloads.Impl.isStatusError(status)) {
            download.reportFailedDownload(status);
            download.downloadFailed(status);
        } else if (Downloads.Impl.isStatusPause(status)) {
            download.downloadPaused(status);
        } else {
            // reportStartDownload runs for every downloading status that arrives here, not only
            // the first.
            if (Downloads.Impl.isDownloading(status)) {
                download.reportStartDownload();
            }
            download.downloadStatusChanged(status);
        }
    }

    @Override
    public void onDownloadSizeChange(DownloadInfo info, long currentBytes, long totalBytes) {
        AdDownload download = find(info);
        if (download != null) {
            download.downloadSizeChange(currentBytes, totalBytes);
        }
    }

    @Override
    public void onFront() {
        // Forwarded to every download in the map, whether or not it still has views.
        for (AdDownload download : mDownloads.values()) {
            download.toFront();
        }
    }

    @Override
    public void onBackground() {
        for (AdDownload download : mDownloads.values()) {
            download.toBackground();
        }
    }

    /**
     * Description: <等待中的应用装好了><br>
     */
    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }
}
