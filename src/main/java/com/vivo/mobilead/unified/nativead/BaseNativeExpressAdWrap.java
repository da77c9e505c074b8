/*
 * Loads and renders a native express ad and passes its lifecycle to a
 * UnifiedVivoNativeExpressAdListener. materialLoad requires a video URL or a non-empty file URL
 * list. With a video, it builds the template as soon as the mark logo fetch ends. Otherwise it
 * hands the file URLs to a MaterialRequestTask, whose callbacks reach onMaterialSuccess or
 * onMaterialFailed. The listener fields below are handed to the template factory. renderCallcack
 * stores the rendered view and the wrapper that later click, close and show callbacks pass on.
 * Failures are posted to the UI thread before the listener hears of them.
 */
package com.vivo.mobilead.unified.nativead;

import obfuscation.text.decoder.runtime.strings.StringDecoder;
import obfuscation.text.decoder.runtime.strings.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.DetachedListener;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseNativeExpressAdWrap extends BaseAdWrap {

    public static final String TAG = null;

    /**
     * May be null; each call through it in this class sits behind a null check.
     */
    public UnifiedVivoNativeExpressAdListener nativeExpressListener;

    /**
     * Set by renderCallcack on a successful render and null before that, so the click and exposure
     * handlers test it before use.
     */
    private BaseNativeExpressView nativeExpressView;

    /**
     * Wrapper around nativeExpressView that is handed to every listener callback; a new one is
     * built on each successful render.
     */
    private VivoNativeExpressView expressViewWrap;

    /**
     * Latches on the first bad bid price, so onExposure triggers callbackBidPriceError at most
     * once even when the ad is exposed repeatedly.
     */
    private boolean isCalledBiddingErrorExposure;

    public BaseNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener adListener) {
        super(context, adParams);
        nativeExpressListener = adListener;
    }

    /**
     * A non-empty video URL is enough on its own; otherwise the material must have a non-null,
     * non-empty file URL list. A null item is rejected.
     */
    private boolean checkMaterial(ADItemData itemData) {
        if (itemData == null) {
            return false;
        }
        if ((itemData.getVideo() != null && !TextUtils.isEmpty(itemData.getVideo().getVideoUrl()))
                || (itemData.getAdMaterial() != null && itemData.getAdMaterial().getFileUrls() != null
                && !itemData.getAdMaterial().getFileUrls().isEmpty())) {
            return true;
        }
        return false;
    }

    private void notifyError(final VivoAdError error) {
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(error);

        }
    }

    @Override
    public void loadAd() {
        loadAd(1, 1, -1, false);
    }

    public void loadAd(HashMap<String, String> map) {
        loadAd(1, 1, -1, false, map);
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 86);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    /**
     * Returns false only when the material check fails, after NO_MATERIAL has gone through
     * onFailed. Otherwise the rest runs asynchronously and true comes back at once.
     */
    @Override
    public boolean materialLoad(long enableTime) {
        // Kept in the field because it is reused as the material request timeout and again in
        // onMaterialSuccess when waiting for dynamic info.
        this.enableTime = enableTime;
        downloadActiveView();
        adItemData.getADMarkInfo().setRenderType(1);
        if (!checkMaterial(adItemData)) {
            onFailed(new AdError(Error.ClientAdErrorCode.NO_MATERIAL, StringDecoder.decode(new byte[]{}, 145),
                    reqId, adItemData.getToken(), adItemData.getShowPriority()));
            return false;
        }

        // File URLs are collected only when there is no video URL. With a video the list stays
        // empty and the template path below runs without waiting for material. The catch leaves
        // the list empty if the material or its URL list is null.
        List<String> urlList = new ArrayList<>();
        try {
            if (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                urlList.addAll(adItemData.getAdMaterial().getFileUrls());
            }
        } catch (Exception e) {
        }

        if (adItemData.getStyleData() != null) {
            // The style request is started only above API level 22; on older devices styleFuture
            // is left as it was.
            if (Build.VERSION.SDK_INT > 22) {
                styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build().setAdItemData(adItemData)
                        .setOrientation(DensityUtils.getOrientation(context)));
            }
        }

        // Example: an item with a video URL leaves urlList empty. The logo fetch then builds the
        // template whether it succeeds or fails, so a missing logo never blocks rendering.
        if (urlList.isEmpty()) {
            // Obtained once, before the logo callback is set up, so both logo outcomes build the
            // template with the same dynamic info.
            final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
            ViewUtils.fetchADMarkLogo(adItemData, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onFail(AdError error) {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams,
                            closeListener, onADWidgetItemClickListener, exposureListener,
                            renderCallcack, interactionListener, finalDynamicInfo,
                            detachedListener);
                }

                @Override
                public void onSuccess() {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams,
                            closeListener, onADWidgetItemClickListener, exposureListener,
                            renderCallcack, interactionListener, finalDynamicInfo,
                            detachedListener);
                }
            });

            // Only the app icon is prefetched here, with a fixed 10000 ms timeout and no callback,
            // so its result does not gate rendering.
            List<String> iconUrls = new ArrayList<>();
            String appLogo = AdDataUtil.getIconUrl(adItemData);//图标
            if (!TextUtils.isEmpty(appLogo)) {
                iconUrls.add(appLogo);
            }
            WorkerThread.runOnExecutor(MaterialRequestTask.build().setRequestMdTimeout(10000L)
                    .setAdItemData(adItemData).setMaterialUrls(iconUrls));
        } else {
            // The logo is fetched without a listener. Rendering waits instead for the
            // MaterialRequestTask, which calls back into this object with enableTime as its
            // timeout. setUiThreadCallback gets true only when the item has no style data.
            ViewUtils.fetchADMarkLogo(adItemData, null);
            WorkerThread.runOnExecutor(MaterialRequestTask.build().setAdItemData(adItemData).
                    setRequestMdTimeout(enableTime).setMaterialUrls(urlList)
                    .setUiThreadCallback(adItemData.getStyleData() == null)
                    .setRequestCallback(this));
        }


        return true;
    }

    /**
     * Runs on the UI thread in this order: the base handling, then notifyAdFailed, then the
     * listener, which gets a VivoAdError carrying the same code and message.
     */
    @Override
    public void onFailed(@NonNull final AdError error) {
        SafeRunnable safeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onFailed(error);
                notifyAdFailed(error);
                notifyError(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
    }

    /**
     * Only the base handling runs, posted to the UI thread; the listener is not told here.
     */
    @Override
    public void onMaterialFailed(@NonNull final AdError error) {
        SafeRunnable safeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onMaterialFailed(error);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
    }

    //这里必须走到UI线程
    @Override
    public void onMaterialSuccess(@NonNull ADItemData response) {
        SafeRunnable safeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onMaterialSuccess(adItemData);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);


        // Computed on the calling thread, after the base success handling has been posted, so
        // template creation is queued behind it.
        final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams,
                        closeListener, onADWidgetItemClickListener, exposureListener,
                        renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
            }
        });
    }

    /**
     * A no-op when there is no listener; otherwise reports BIDDING_PRICE_INVALID through
     * onAdFailed.
     */
    @Override
    public void callbackBidPriceError() {
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.BIDDING_PRICE_INVALID,
                    ByteStringDecoder.decode(new byte[]{}, 145)));
        }
    }

    /**
     * If the item or the analysis is missing, only onAdClick fires and nothing is reported. A
     * click caught by the area compliance check is dropped entirely and never reaches the
     * listener.
     */
    private OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (adItemData == null || analysis == null) {
                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdClick(expressViewWrap);
                }
                return;
            }
            //厂商区域判断
            if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData)) {
                return;
            }
            // Registered before the click is handled, so app store notifications caused by the
            // jump reach appStoreNotifyCallback.
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            analysis.setAutoDownload(false).setSourceAppend(adParams.getSourceAppend())
                    .setAdType(getReportAdType()).setBackUrlInfo(adParams.getBackUrlInfo())
                    .setInterfaceVersion(0)
                    .setRenderType(renderType);
            // The click response from JumpUtil is put into the analysis before reporting, so the
            // click report carries it.
            int clickResponse = JumpUtil.dealClick(context, adItemData, analysis);
            // Clicks on the five-element layout and slide clicks are flagged separately in the
            // click report.
            boolean isFiveElementClick = view instanceof FiveElementLinearLayoutView;
            boolean isClickSlide = nativeExpressView != null && nativeExpressView.isSlideClick();
            //点击上报
            analysis.setClickResponse(clickResponse);
            ReportUtil.reportAdClick(adItemData, analysis, null,
                    isFiveElementClick, isClickSlide, analysis.dynamicClickArea, analysis.dynamicMaterialType);
            // The click event passes real touch coordinates and -999 in the four bounds slots, the
            // reverse of the show event sent in onExposure.
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                    null, -999, -999, -999, -999,
                    adParams.getSourceAppend(), analysis.triggerAction);
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClick(expressViewWrap);
            }
        }
    };

    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            // The jump needs an Activity; with any other context the notification is ignored.
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
            }
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The isReportClose flag makes the close report fire once per item. The view is
            // destroyed and onAdClose is sent on every click.
            if (adItemData != null && adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClose()) {
                adItemData.getADMarkInfo().setReportClose(true);
                ReportUtil.reportAdClosed(adItemData, adParams.getSourceAppend(), getReportAdType(), -1, -1, 13);
            }
            nativeExpressView.destroy();
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClose(expressViewWrap);
            }
        }
    };

    /**
     * A slide is treated exactly like a click on the given view.
     */
    private InteractionListener interactionListener = new InteractionListener() {
        @Override
        public void onShake(Analysis analysis) {
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            onADWidgetItemClickListener.onClick(view, analysis);
        }
    };

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // Only for bid mode 2 is the winning price checked on exposure. reportBiddingResult
            // below still runs on every exposure, even with a null item.
            if (adItemData != null && adItemData.getBidMode() == 2) {
                //竞胜曝光时判断竞胜价格是否正确
                if (!checkBidPrice(adItemData, biddingPrice) && !isCalledBiddingErrorExposure && nativeExpressListener != null) {
                    isCalledBiddingErrorExposure = true;
                    callbackBidPriceError();
                }
            }
            reportBiddingResult(adItemData, 1, biddingPrice, 0);
            if (adItemData != null) {
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;
                // The bounds stay 0,0,0,0 when no view has been rendered, and the container check
                // is skipped.
                if (nativeExpressView != null) {
                    Rect rect = nativeExpressView.getBounds();
                    left = rect.left;
                    top = rect.top;
                    right = rect.right;
                    bottom = rect.bottom;
                    // A container error is reported when checkExposureArea rejects the view at
                    // threshold 95; the show is still reported afterwards.
                    if (!ViewUtils.checkExposureArea(nativeExpressView, 95)) {
                        ReportUtil.reportContainerError(adItemData, 1, adParams.getSourceAppend());
                    }
                }
                ReportUtil.reportAdShow(adItemData, left, top, right, bottom,
                        getReportAdType(), adParams.getSourceAppend(), 0);
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                        -999, -999,
                        -999, -999,
                        left, top, right, bottom,
                        adParams.getSourceAppend(), null);
                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdShow(expressViewWrap);
                }
                // The broadcast is sent after the listener's onAdShow, and only when an item
                // exists.
                AppStoreBroadcast.send();
            }
        }
    };


    private BaseNativeExpressView.RenderCallcack renderCallcack = new BaseNativeExpressView.RenderCallcack() {
        @Override
        public void onRender(BaseNativeExpressView view) {
            // With no listener the rendered view is dropped without being stored, so later
            // callbacks see nativeExpressView as null.
            if (nativeExpressListener == null) {
                return;
            }
            if (view != null) {
                nativeExpressView = view;
                // Bidding is wired to the view before the listener sees the wrapper, so onAdReady
                // can already act on the bid.
                nativeExpressView.setBiddingImpl(BaseNativeExpressAdWrap.this);
                expressViewWrap = new VivoNativeExpressView(context, nativeExpressView);
                nativeExpressListener.onAdReady(expressViewWrap);
                notifyAdSuccess();
            } else {
                // Without an item the error goes out with an empty token and a null priority.
                String token = "";
                int[] priority = null;
                if (adItemData != null) {
                    token = adItemData.getToken();
                    priority = adItemData.getShowPriority();
                }
                VivoAdError error = new VivoAdError(Error.ClientAdErrorCode.RENDER_ERROR,
                        StringDecoder.decode(new byte[]{}, 71));
                notifyAdFailed(new AdError(error.getCode(), error.getMsg(), token, priority));
                notifyError(error);
            }

        }
    };

    /**
     * Runs when the view detaches and hands the item to PartAppStoreNofityHandler.part2Global.
     */
    private DetachedListener detachedListener = new DetachedListener() {
        @Override
        public void onDetach() {
            PartAppStoreNofityHandler.part2Global(adItemData);
        }
    };
}
