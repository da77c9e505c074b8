/*
 * Loads one floating icon ad, shows it in a popup over an Activity, and keeps replacing it on a
 * timer while the popup has focus. loadAd goes through the base class to materialLoad, whose icon
 * fetch ends in onMaterialSuccess or onMaterialFailed; these either tell the listener on a first
 * load or swap the shown icon on a refresh. The first exposure of an ad starts loop, which posts
 * refreshRunnable to the main handler every currentInterval seconds. isShowing and lastCloseTime
 * are static, so all instances share them. closeAd and destroy both end in onDestory, after which
 * the instance ignores further results.
 */
package com.vivo.mobilead.unified.icon;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.FloatIconPopupWindow;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

public class BaseFloatIconAdWrap extends BaseAdWrap {

    /**
     * Fallback refresh period in seconds; loop multiplies currentInterval by 1000 to get
     * milliseconds.
     */
    public static final int MIN_MONITOR_INTERVAL = 5;
    private static final String TAG = ByteStringDecoder.decode(new byte[]{}, 119);
    /**
     * Set by any instance's exposure and cleared by any instance's onDestory; showAd does nothing
     * while it is true.
     */
    private static volatile boolean isShowing = false;
    /**
     * Wall-clock milliseconds of the latest close by any instance. The initial 0 makes the gap
     * since the last close huge, so the first show is never throttled.
     */
    private static volatile long lastCloseTime = 0;
    /**
     * Becomes true when refreshRunnable starts a load; the success and failure callbacks use it to
     * tell a refresh from the first load.
     */
    private boolean isRefresh = false;
    private boolean destroy = false;
    /**
     * True while a feedback dialog is open; it is set by showListener and cleared by
     * dismissListener, and refresh ticks skip loading while it is true.
     */
    private boolean showFeedback = false;
    /**
     * The ad in the popup; onMaterialSuccess moves it into lastItemData before replacing it.
     */
    private ADItemData currentItemData;
    private ADItemData lastItemData;
    private String iconUrl;
    private  FloatIconPopupWindow popupWindow;
    /**
     * Seconds between refresh ticks, taken from each newly loaded ad's config and reset to
     * MIN_MONITOR_INTERVAL when a tick is skipped.
     */
    private int currentInterval = MIN_MONITOR_INTERVAL;

    /**
     * The jump handler needs an Activity, so notifications are dropped when context is any other
     * kind of Context.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
            if(context instanceof Activity){
                PartAppStoreNofityHandler.handlerJump(notifyData,adItemData,(Activity) context);
            }
        }
    };

    /**
     * Loads a new ad only while the popup exists, has focus and no feedback dialog is open;
     * otherwise it re-arms the timer.
     */
    private Runnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (destroy) {
                VADLog.d(StringDecoder.decode(new byte[]{}, 168), ByteStringDecoder.decode(new byte[]{}, 41));
                return;
            }
            if (popupWindow != null &&popupWindow.hasFocus()&&!showFeedback) {
                isRefresh = true;
                loadAd();
            } else {
                // A skipped tick checks again after 5 seconds rather than waiting the ad's
                // configured interval.
                currentInterval = MIN_MONITOR_INTERVAL;
                loop();
            }
        }
    };

    /**
     * When the ad has feedback entries, the ad closes only after feedback is submitted; dismissing
     * the dialog without feedback leaves the icon shown. Without entries it closes at once.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (currentItemData.getFeedbacks() != null && currentItemData.getFeedbacks().size() > 0) {
                new FeedBackDialog.Builder(context)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdItemData(currentItemData)
                        .setDismissListener(dismissListener)
                        .setShowListener(showListener)
                        .setFeedbackListener(new FeedBackDialog.FeedbackListener() {
                            @Override
                            public void onFeedback(String response) {
                                closeAd(currentItemData);
                            }
                        }).showFeedback();
            } else {
                closeAd(currentItemData);
            }
        }
    };

    /**
     * Clicks that arrive before any ad is loaded, or that carry no analysis data, are ignored.
     */
    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (currentItemData == null || analysis == null) {
                return;
            }
            analysis.setBtnClick(true);
            onAdClick(currentItemData, analysis);
        }
    };


    /**
     * All reporting steps are guarded by the item's isReportShow flag, so they run only while that
     * flag is unset for the current ad.
     */
    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            isShowing = true;
            if (!currentItemData.getADMarkInfo().isReportShow()) {
                PartAppStoreNofityHandler.part2Global(lastItemData);
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                onAdExposure(currentItemData);
                // Action type 11 reports the ad that this refresh replaced; reportClose ignores
                // null, so the first exposure reports nothing.
                reportClose(lastItemData, 11);
                loop();
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

        @Override
        public void onDismiss(DialogInterface dialog) {
            showFeedback = false;
        }
    };
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            showFeedback = true;
        }
    };
    private UnifiedVivoFloatIconAdListener floaticonListener;


    /**
     * The listener may be null; the direct calls in this class check it first.
     */
    public BaseFloatIconAdWrap(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener floaticonListener) {
        super(context, adParams);
        this.floaticonListener = floaticonListener;
    }


    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 55);
    }

    @Override
    public void loadAd() {
        loadAd(1, 3);
    }


    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public void callbackBidPriceError() {

    }

    @Override
    public boolean materialLoad(long timeOut) {
        // Render type 3 marks the icon as rendered by this wrapper.
        adItemData.getADMarkInfo().setRenderType(3);
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        // Returns false only here, after raising onFailed; otherwise the result arrives later
        // through onMaterialSuccess or onMaterialFailed.
        if (TextUtils.isEmpty(iconUrl)) {
            onFailed(new AdError(
                    Error.ClientAdErrorCode.NO_MATERIAL,
                    StringDecoder.decode(new byte[]{}, 193),
                    reqId,
                    adItemData.getToken(),
                    adItemData.getShowPriority()));
            return false;
        }

        this.iconUrl = iconUrl;

        adItemData.setFromCache(MaterialHelper.from().isMaterialDownload(this.iconUrl));

        // The mark logo is fetched with no listener, so its outcome does not decide success.
        ViewUtils.fetchADMarkLogo(adItemData, null);

        ViewUtils.fetchImage(adItemData, this.iconUrl, timeOut, new RequestTaskUtil.ADMarkLogoLoadListener() {
            @Override
            public void onFail(AdError adError) {
                onMaterialFailed(adError);
            }

            @Override
            public void onSuccess() {
                onMaterialSuccess(adItemData);
            }
        });
        return true;

    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItem) {
        super.onMaterialSuccess(adItem);
        // After destroy a late fetch must not touch the dismissed window or the listener.
        if (destroy) {
            return;
        }
        lastItemData = currentItemData;
        currentItemData = adItem;
        // Example: a config value of 30 makes the next loop post the tick 30000 ms later.
        currentInterval = currentItemData.getAdConfig().getIconRequestInterval();

        // A refresh swaps the icon in place, while a first load only stamps the ready time and
        // leaves display to showAd.
        if (isRefresh) {
            refreshIcon();
        } else { //初始加载
            currentItemData.setAdReadyTime(System.currentTimeMillis());
            if (floaticonListener != null) {
                floaticonListener.onAdReady();
            }
        }
    }

    @Override
    public void onFailed(@NonNull AdError e) {
        super.onFailed(e);
        if (destroy) {
            return;
        }
        // A refresh failure keeps the old icon and re-arms the timer, which still uses the
        // previous ad's interval.
        if (!isRefresh) {
            //初始加载失败
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(e.getErrorCode(), e.getErrorMsg()));
        } else {//刷新加载失败
            loop();
        }
    }

    @Override
    public void onMaterialFailed(@NonNull AdError e) {
        super.onMaterialFailed(e);
        if (destroy) {
            return;
        }
        // Same split as onFailed, here for icon download failures.
        if (!isRefresh) {
            //初始加载失败
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(e.getErrorCode(), e.getErrorMsg()));
        } else {//刷新加载失败
            loop();
        }
    }


    /**
     * Passes -1 for y and paddingBottom straight to FloatIconPopupWindow.
     */
    public void showAd(Activity activity) {
        showAd(activity, -1, -1);
    }

    /**
     * Returns silently for a finishing activity, no loaded ad, a destroyed wrapper, another icon
     * showing or no URL. It reports NO_MATERIAL for a missing cached bitmap and ICON_FREQUENCY
     * when a close was too recent.
     */
    public void showAd(Activity activity, int y, int paddingBottom) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (currentItemData == null) {
            return;
        }
        if (destroy) {
            return;
        }
        if (isShowing) {
            return;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // URLs with the decoded suffix go through the image loader, which yields bytes and a file;
        // other URLs need a bitmap already cached by MaterialHelper.
        boolean useImageLoader = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(ByteStringDecoder.decode(new byte[]{}, 175));
        Bitmap iconBitmap = null;
        if (!useImageLoader) {
            iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        }
        if (iconBitmap == null && !useImageLoader) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(Error.ClientAdErrorCode.NO_MATERIAL, ByteStringDecoder.decode(new byte[]{}, 224)));
            return;
        }

        // Example: closed 20 seconds ago with an interval of 30 gives 20 < 30, so the show is
        // rejected.
        long delta = (System.currentTimeMillis() - lastCloseTime) / 1000L;

        if (delta < FPSetting.getInstance().getIconShowInterval()) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(Error.ClientAdErrorCode.ICON_FREQUENCY, StringDecoder.decode(new byte[]{}, 174)));
            return;
        }
        // A new popup is built for each show; refreshIcon and onAdExposure read it later.
        popupWindow = new FloatIconPopupWindow(activity, y, paddingBottom);

        if (!useImageLoader) {
            popupWindow.showFloatIcon(currentItemData, iconBitmap, null, null, closeListener, onADWidgetClickListener, exposureListener);
        } else {
            // Always null here, since the bitmap is only fetched on the non-loader path.
            final Bitmap finalIconBitmap = iconBitmap;
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                ;
                @Override
                public void onSuccess(String imageUrl, byte[] gif, File file) {
                    super.onSuccess(imageUrl, gif, file);
                    // The loader callback may run off the main thread, and Android views must be
                    // shown from it.
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.showFloatIcon(currentItemData, finalIconBitmap, gif, file, closeListener, onADWidgetClickListener, exposureListener);
                        }
                    });
                }

                @Override
                public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                    super.onFail(error);
                    ErrorHelper.floaticonError(floaticonListener, new VivoAdError(Error.ClientAdErrorCode.NO_MATERIAL, StringDecoder.decode(new byte[]{}, 203)));
                }
            });
        }
    }

    /**
     * Uses the popup bounds as the ad's screen rectangle, or all zeros without a popup. onAdShow
     * fires only while isReportShow is unset, but both show reports are sent on every call; -999
     * fills the click coordinates that a show lacks.
     */
    public void onAdExposure(ADItemData adItemData) {
        if (floaticonListener != null && adItemData != null) {
            int top = 0;
            int left = 0;
            int right = 0;
            int bottom = 0;
            if (popupWindow != null) {
                Rect r = popupWindow.getBounds();
                left = r.left;
                top = r.top;
                right = r.right;
                bottom = r.bottom;
            }
            if (!adItemData.getADMarkInfo().isReportShow()) {
                floaticonListener.onAdShow();
            }
            ReportUtil.reportAdShow(
                    adItemData,
                    left,
                    top,
                    right,
                    bottom,
                    getReportAdType(),
                    adParams.getSourceAppend(),
                    0);


            ReportUtil.reportAdThirdPartyEvent(
                    adItemData,
                    Constants.AdEventType.SHOW,
                    -999,
                    -999,
                    -999,
                    -999,
                    left,
                    top,
                    right,
                    bottom,
                    adParams.getSourceAppend(),
                    null);

            AppStoreBroadcast.send();
        }

    }

    public void onAdClick(ADItemData adItemData, Analysis analysis) {
        // Registers the wrapper's own adItemData, not the argument, for store notifications.
        PartAppStoreNofityHandler.register(this.adItemData, appStoreNotifyCallback);
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0)
                .setRenderType(renderType);


        // The jump runs before the null checks, so a click is acted on even with no listener;
        // reports and onAdClick need both a listener and an item.
        int clickType = JumpUtil.dealClick(context, adItemData, analysis);

        if (floaticonListener == null) {
            return;
        }
        if (adItemData == null) {
            return;
        }
        analysis.setClickResponse(clickType);
        ReportUtil.reportAdClick(adItemData, analysis);
        ReportUtil.reportAdThirdPartyEvent(
                adItemData,
                Constants.AdEventType.CLICK,
                analysis.rawX,
                analysis.rawY,
                analysis.x,
                analysis.y,
                -999,
                -999,
                -999,
                -999,
                adParams.getSourceAppend(),
                analysis.triggerAction);
        floaticonListener.onAdClick();
    }

    /**
     * Records the close time used to throttle the next show, then reports it as action type 10 and
     * tears down.
     */
    private void closeAd(ADItemData adItemData) {
        lastCloseTime = System.currentTimeMillis();
        if (floaticonListener != null) {
            floaticonListener.onAdClose();
        }
        reportClose(adItemData, 10);
        onDestory();
    }


    /**
     * Does nothing without a popup. The cached-bitmap path refreshes only when the bitmap exists,
     * and a loader failure leaves the old icon in place.
     */
    private void refreshIcon() {
        if (popupWindow == null) {
            return;
        }
        boolean useImageLoader = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 181));
        if (!useImageLoader) {
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap != null) {
                popupWindow.refreshFloatIcon(currentItemData, bitmap, null, null);
            }
        } else {
            VivoImageloader.get()
                    .loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                        ;

                        @Override
                        public void onSuccess(String imageUrl, byte[] gif, File file) {
                            super.onSuccess(imageUrl, gif, file);
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    popupWindow.refreshFloatIcon(currentItemData, null, gif, file);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Reports each ad's close at most once by setting the reportClose flag on its mark info. For
     * example, an ad already reported with 11 on refresh is not reported again with 12 on destroy.
     */
    private void reportClose(ADItemData adItemData, int actionType) {
        if (adItemData == null) {
            return;
        }
        if (adItemData.getADMarkInfo() == null) {
            return;
        }
        if (adItemData.getADMarkInfo().isReportClose()) {
            return;
        }
        adItemData.getADMarkInfo().setReportClose(true);
        ReportUtil.reportAdClosed(adItemData, adParams.getSourceAppend(), getReportAdType(),
                -1,
                -1,
                actionType);
    }

    @Override
    public void destroy() {
        // A second call is ignored, so the close report and teardown happen once.
        if (destroy) {
            //已经结束了的广告，不能再此操作
            return;
        }
        reportClose(currentItemData, 12);
        onDestory();
    }

    /**
     * Clearing the static isShowing lets another instance show its icon. Removing refreshRunnable
     * stops the timer, and part2Global hands store notifications back to global handling.
     */
    private void onDestory() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.forceDismiss();
        }
        destroy = true;
        popupWindow = null;
        isRefresh = false;
        isShowing = false;
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    private void loop() {
        // Removing first keeps at most one tick queued; for example, an interval of 5 posts the
        // tick 5000 ms later.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance()
                .getMainThreadHandler()
                .postDelayed(refreshRunnable, currentInterval * 1000);
    }

}
