/*
 * Downloads the image materials an ad needs and reports a single success or failure to a callback.
 * The task takes its URL list from explicit URLs or, failing that, from the ad's image URLs, then
 * asks the material helper which ones still need downloading; if none or all are cached it
 * finishes at once. Otherwise it starts one executor job per missing URL, waits on a latch for up
 * to the configured timeout, and compares the success count with the number of jobs. Callbacks run
 * on the UI thread unless that is turned off, and the setters must be called before the task runs.
 */
package com.vivo.mobilead.unified.base;

import encoded.strings.runtime.decoder.impl.StringDecoder;
import encoded.strings.runtime.decoder.impl.ByteStringDecoder;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MaterialRequestTask extends SafeRunnable {

    /**
     * Retry count handed to each HTTP download request.
     */
    private static final int MAX_RETRY_TIMES = 1;
    private List<String> materialUrls;
    private CountDownLatch countDownLatch;
    /**
     * Incremented by worker jobs under a lock on this task, and reset to zero once success is
     * reported.
     */
    private int succesCount = 0;
    private MaterialRequestCallback requestCallback;
    private ADItemData adItemData;
    private boolean uiThreadCallback = true;
    /**
     * Last error recorded by any worker job or by an interrupted wait; when set, its message and
     * code replace the defaults in the failure report.
     */
    private DataLoadError dataLoadError;
    /**
     * Wait limit in milliseconds; it defaults to zero, so unless it is set the wait does not block
     * and only downloads already finished are counted.
     */
    private long requestMdTimeout;

    public static MaterialRequestTask build() {
        return new MaterialRequestTask();
    }

    @Override
    public void safelyRun() {
        // Explicit URLs take precedence over the ad's image URLs and are copied into a new list
        // rather than used directly.
        ArrayList<String> urls = new ArrayList<>();
        if (materialUrls != null && !materialUrls.isEmpty()) {
            urls.addAll(materialUrls);
        } else if (adItemData != null && adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getImageUrls() != null && adItemData.getAdMaterial().getImageUrls().size() > 0) {
            urls.addAll(adItemData.getAdMaterial().getImageUrls());
        }
        // With nothing to fetch, it reports a NO_MATERIAL failure that has no request id or token.
        if (urls.isEmpty()) {
            if (requestCallback != null) {
                SafeRunnable runnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialFailed(new AdError(Error.ClientAdErrorCode.NO_MATERIAL, ByteStringDecoder.decode(new byte[]{}, 160), null, null));
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(runnable);
                } else {
                    runnable.run();
                }
            }
            return;
        }
        List<String> needDownloadMaterials = MaterialHelper
                .from().getNeedDownloadMaterials(urls);
        // Every material is already cached, so the ad is marked as served from cache and succeeds
        // without any network call.
        if (needDownloadMaterials == null || needDownloadMaterials.size() == 0) {
            if (adItemData != null) {
                adItemData.setFromCache(true);
            }
            if (requestCallback != null) {
                SafeRunnable runnable = new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        requestCallback.onMaterialSuccess(adItemData);
                    }
                };
                if (uiThreadCallback) {
                    MainHandlerManager.getInstance().runOnUIThread(runnable);
                } else {
                    runnable.run();
                }
            }
            return;
        }
        // One count per missing URL, so the wait ends when each job has finished, whether it
        // succeeded or failed.
        countDownLatch = new CountDownLatch(needDownloadMaterials.size());
        for (final String url : needDownloadMaterials) {
            WorkerThread.runOnExecutor(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ImageRequest imageRequest = new ImageRequest(url, null);
                    AdHttpExecutor httpExecutor = new AdHttpExecutor(imageRequest);
                    try {
                        httpExecutor.doRequest(MAX_RETRY_TIMES);
                        long cacheMaterialSize = MaterialHelper.from().getCacheMaterialSize(url);
                        synchronized (MaterialRequestTask.this) {
                            // Adds the size of the newly cached file to the ad's running material
                            // size; the lock is needed because jobs run concurrently.
                            long materialSize = adItemData.getMaterialSize() + cacheMaterialSize;
                            adItemData.setMaterialSize(materialSize);
                            succesCount++;
                        }
                    } catch (DataLoadError ex) {
                        dataLoadError = ex;
                    } finally {
                        // Counting down in finally means a failed download still releases the
                        // waiting thread.
                        countDownLatch.countDown();
                    }
                }
            });
        }
        // each exit path of the wait decodes its own default failure reason
        int failReasonKey = 202;
        try {
            // The boolean result is ignored, so a timeout falls through to the same count check;
            // for example, with 3 missing URLs and 2 finished at the deadline, 2 != 3 and failure
            // is reported.
            countDownLatch.await(requestMdTimeout, TimeUnit.MILLISECONDS);
            failReasonKey = 182;
        } catch (InterruptedException e) {
            dataLoadError = new DataLoadError(Error.ClientAdErrorCode.MATERIAL_REQUEST_TIMEOUT, ByteStringDecoder.decode(new byte[]{}, 229));
            failReasonKey = 213;
        } finally {
            // Success needs every missing URL to have downloaded; any shortfall, from errors or
            // the timeout, takes the failure branch.
            if (succesCount == needDownloadMaterials.size()) {
                succesCount = 0;
                if (requestCallback != null) {
                    SafeRunnable runnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialSuccess(adItemData);
                        }
                    };
                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(runnable);
                    } else {
                        runnable.run();
                    }
                }
            } else {
                if (requestCallback != null) {
                    String failReason = StringDecoder.decode(new byte[]{}, failReasonKey);
                    int errorCode = Error.ClientAdErrorCode.MATERIAL_DOWNLOAD_ERROR;
                    if (dataLoadError != null) {
                        //获取下载真实失败原因
                        failReason = dataLoadError.getErrorMsg();
                        errorCode = dataLoadError.getErrorCode();
                    }
                    // Unlike the empty-list failure, this error carries the ad's request id, token
                    // and show priority.
                    final AdError adError = new AdError(errorCode, failReason, adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority());
                    SafeRunnable runnable = new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            requestCallback.onMaterialFailed(adError);
                        }
                    };
                    if (uiThreadCallback) {
                        MainHandlerManager.getInstance().runOnUIThread(runnable);
                    } else {
                        runnable.run();
                    }
                }
            }
        }

    }


    /**
     * Each setter returns this so calls can be chained after build().
     */
    public MaterialRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public MaterialRequestTask setMaterialUrls(List<String> materialUrls) {
        this.materialUrls = materialUrls;
        return this;
    }

    public MaterialRequestTask setRequestCallback(MaterialRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public MaterialRequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    /**
     * Sets the latch wait limit in milliseconds used by safelyRun.
     */
    public MaterialRequestTask setRequestMdTimeout(long requestMdTimeout) {
        this.requestMdTimeout = requestMdTimeout;
        return this;
    }
}
