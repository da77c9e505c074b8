/*
 * Loads one ad image. call() downloads the material through AdHttpExecutor unless MaterialHelper
 * reports it already downloaded. It then reads the material back as a Bitmap, as a File for a GIF
 * on Android P and later, or as raw bytes for a GIF on older releases, and returns the image or an
 * error in an ImageRequestInfo. Listeners collected in the list are told through one of the notify
 * methods, which post each callback to the UI thread and then empty the list.
 */
package com.vivo.mobilead.util.download.image;

import runtime.strings.codec.text.decode.StringDecoder;
import runtime.strings.codec.text.decode.ByteStringDecoder;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

public class ImageRequestCallable implements Callable<ImageRequestInfo> {

    private static final String TAG = null;
    /**
     * Retry count handed to AdHttpExecutor.doRequest for the material download.
     */
    private static final int MARK_LOGO_MAX_RETRY_TIMES = 1;

    public Builder builder;
    /**
     * A Vector, so each add is synchronized. It starts with the builder's listener when one was
     * set.
     */
    public List<ImageLoadLoadListener> listeners;

    public ImageRequestCallable(Builder builder) {
        this.builder = builder;
        listeners = new Vector<>();
        if (builder.imageloadListener != null) {
            listeners.add(builder.imageloadListener);
        }
    }

    private void runOnUiThread(SafeRunnable runnable) {
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    public void addListener(ImageLoadLoadListener listener) {
        listeners.add(listener);
    }

    /**
     * Null entries are skipped. If an exception escapes the loop, it is logged and the clear below
     * does not run, so those listeners stay registered.
     */
    public void notifyAllListener(final Bitmap bitmap) {
        try {
            for (final ImageLoadLoadListener item : listeners) {
                if (item != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            item.onSuccess(builder.imageUrl, bitmap);
                        }
                    });
                }
            }
            // Each posted runnable already holds its own listener, so clearing here does not
            // cancel callbacks that are already queued.
            listeners.clear();
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 109), e.getMessage());
        }

    }

    /**
     * Unlike the success variants, there is no try/catch here, so an exception reaches the caller
     * and the list is left uncleared.
     */
    public void notifyErrorListener(final VivoAdError dataLoadError) {
        for (final ImageLoadLoadListener item : listeners) {
            if (item != null) {
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        item.onFail(dataLoadError);
                    }
                });
            }
        }
        listeners.clear();
    }

    @Override
    public ImageRequestInfo call() {
        String url = builder.imageUrl;
        // GIF detection rests only on the URL suffix. A null or empty URL counts as not a GIF.
        boolean isGif = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 5));
        boolean isInited = MaterialHelper.from().isMaterialDownload(url);
        ImageRequestInfo info = new ImageRequestInfo();
        // download the material first unless it is already available
        if (!isInited) {
            ImageRequest imageRequest = new ImageRequest(url, null);
            AdHttpExecutor adHttpExecutor = new AdHttpExecutor(imageRequest);
            try {
                // A failure can come back as an ImageData whose mResult is false, or as a
                // DataLoadError. Either way the method returns early with only adError set.
                Object data = adHttpExecutor.doRequest(MARK_LOGO_MAX_RETRY_TIMES);
                if (data instanceof ImageRequest.ImageData && !((ImageRequest.ImageData) data).mResult) {
                    info.adError = new VivoAdError(ByteStringDecoder.decode(new byte[]{}, 207), Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR);
                    return info;
                }
            } catch (DataLoadError e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 242),
                        ByteStringDecoder.decode(new byte[]{}, 207) + e.getMessage());
                info.adError = new VivoAdError(ByteStringDecoder.decode(new byte[]{}, 224), Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR);
                return info;
            }
        }
        // The format is chosen from the suffix and the SDK level. For example, a non-GIF URL
        // yields a bitmap, a GIF on API 28 (P) yields gifFile, and a GIF on API 27 yields gifData.
        // Only one of the three fields is filled.
        if (!isGif) {
            info.bitmap = MaterialHelper.from().getBitmap(url);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.gifFile = MaterialHelper.from().getFile(url);
        } else {
            info.gifData = MaterialHelper.from().getBytes(url);
        }
        return info;
    }

    /**
     * GIF counterpart of the bitmap notifier. call() fills only one of gifData and file, so
     * listeners must accept the other being null.
     */
    public void notifyAllListener(final byte[] gifData, final File file) {
        try {
            for (final ImageLoadLoadListener item : listeners) {
                if (item != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            item.onSuccess(builder.imageUrl, gifData,file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 70), e.getMessage());
        }
    }

    /**
     * The callable keeps this builder itself, so a later setImageUrl changes the URL seen by
     * call() and by the callbacks.
     */
    public static class Builder {

        @NonNull
        private String imageUrl;

        private ImageLoadLoadListener imageloadListener;


        /**
         * Goes through the setter so the URL is stored the same way as in a later setImageUrl
         * call.
         */
        public Builder(String imageUrl) {
            setImageUrl(imageUrl);
        }

        /**
         * Each build gives a new callable with its own listener list that holds only the builder's
         * listener, if one was set.
         */
        public ImageRequestCallable build() {
            return new ImageRequestCallable(this);
        }


        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageloadListener(ImageLoadLoadListener imageloadListener) {
            this.imageloadListener = imageloadListener;
            return this;
        }

    }
}
