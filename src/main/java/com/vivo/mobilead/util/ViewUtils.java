/*
 * Shared view and material helpers for ad rendering: view ids, a transparent dialog background, an
 * on-screen exposure check, a background prefetch of logo and icon images, a light-component web
 * view, and a timed image fetch. fetchADMarkLogo hands off to fetchImage. fetchImage runs on the
 * common executor, waits on a second executor task for the download with a timeout, checks the
 * material cache again, and reports success or an AdError on the UI thread.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Description: <广告View的公共方法：View id、弹窗窗口背景><br>
 */
public class ViewUtils {

    public static int generateViewId() {
        // Uses the platform generator, which gives ids unique within the process that do not clash
        // with resource-generated ids.
        return View.generateViewId();
    }

    /**
     * 弹窗窗口的背景：透明，只显示内容自己的背景
     */
    public static Drawable dynamicDrawable(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * @return View在屏幕上露出的面积不少于自身面积的percent%
     */
    public static boolean checkExposureArea(View view, int percent) {
        // A view that is not attached, or that is hidden itself or through an ancestor, counts as
        // not exposed.
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        // Returns false when no part of the view is visible; otherwise rect is filled with the
        // visible part.
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Both areas are computed in long, so large views cannot overflow int. For example, a
        // 100x200 view with a 100x100 visible part passes at percent 50 because 10000*100 >=
        // 20000*50. A view of zero size always fails.
        long total = (long) view.getWidth() * view.getHeight();
        return total > 0 && (long) rect.width() * rect.height() * 100 >= total * percent;
    }

    /**
     * 在后台预取广告角标logo与应用图标到素材缓存
     */
    public static void fetchMaterial(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        // The logo and icon URLs are handled alike: empty ones and ones already in the material
        // cache are skipped.
        for (String url : new String[]{adItemData.getAdLogo(), AdItemDataUtil.getIconUrl(adItemData)}) {
            if (!TextUtils.isEmpty(url) && !MaterialHelper.from().isMaterialDownload(url)) {
                VivoImageloader.get().loadImage(url, null);
            }
        }
    }

    /**
     * 轻组件：加载广告轻组件网页的WebView，点击与关闭交给listener
     */
    public static CommonWebView getLightInteractiveComponents(Context context, ADItemData adItemData, String url,
                                                              String sourceAppend, LightComponentsListener listener) {
        // Data and listener are set before loadUrl, so the page never loads while they are still
        // unset.
        LightComponentsWebView webView = new LightComponentsWebView(context);
        webView.setData(adItemData, sourceAppend);
        webView.setLightComponentsListener(listener);
        webView.loadUrl(url);
        return webView;
    }

    /** 广告标识图片加载可用的时间（毫秒） */
    private static final long AD_MARK_LOGO_TIMEOUT = 5000;

    /**
     * 把广告标识（logo）图片加载进素材缓存，没有标识时直接成功；listener可为空
     */
    public static void fetchADMarkLogo(ADItemData adItemData, RequestTaskUtil.ADMarkLogoLoadListener listener) {
        // A null ad and an ad without a logo both report success at once, so callers can go on
        // without a mark.
        String logoUrl = adItemData == null ? null : adItemData.getAdLogo();
        if (TextUtils.isEmpty(logoUrl)) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        fetchImage(adItemData, logoUrl, AD_MARK_LOGO_TIMEOUT, listener);
    }

    /**
     * 把一张图片素材加载进素材缓存（已缓存时不再下载），timeout毫秒内没有结果算失败；结果在主线程回调，listener可为空
     */
    public static void fetchImage(final ADItemData adItemData, final String url, final long timeout,
                                  final RequestTaskUtil.ADMarkLogoLoadListener listener) {
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdError error = null;
                // Material that is already cached skips the download entirely and goes straight to
                // success.
                if (!MaterialHelper.from().isMaterialDownload(url)) {
                    // The download runs as its own task so that this thread can stop waiting at
                    // the timeout; with the 5000 ms logo limit, a slow download becomes a timeout
                    // error after five seconds.
                    Future<Object> download = WorkerThread.submitOnExecutor(new Callable<Object>() {
                        @Override
                        public Object call() throws DataLoadError {
                            return new AdHttpExecutor(new ImageRequest(url, null)).doRequest();
                        }
                    });
                    try {
                        download.get(timeout, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        // Cancelling interrupts the download task so that it does not keep running
                        // after the failure has been decided.
                        download.cancel(true);
                        // get wraps an exception thrown by the request in an ExecutionException,
                        // so a DataLoadError shows up as the cause; a timeout or interruption has
                        // no such cause and is reported as a timed-out material download error.
                        DataLoadError loadError = e.getCause() instanceof DataLoadError ? (DataLoadError) e.getCause() : null;
                        error = new AdError(loadError == null ? Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR : loadError.getErrorCode(),
                                loadError == null ? "image load timed out" : loadError.getErrorMsg(),
                                adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
                    }
                    // A download that finished without an error still counts as a failure if the
                    // material is not in the cache afterwards.
                    if (error == null && !MaterialHelper.from().isMaterialDownload(url)) {
                        error = new AdError(Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR, "image not saved", adItemData.getRequestID(),
                                adItemData.getToken(), adItemData.getShowPriority());
                    }
                }
                // Without a listener the fetch still fills the cache, but nothing is reported.
                if (listener == null) {
                    return;
                }
                // Copied into a final local so that the UI-thread runnable can capture it.
                final AdError result = error;
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (result == null) {
                            listener.onSuccess();
                        } else {
                            listener.onFail(result);
                        }
                    }
                });
            }
        });
    }
}
