/*
 * Loads an interstitial ad through the base wrapper and shows it in one of three ways: an image
 * dialog, an in-place video dialog, or a separate video activity. loadAdReal records the load mode
 * in loadType. materialLoad then does one of two things: for video material with a URL it reports
 * the ad ready at once, and otherwise it fetches the image material and leaves the rest to
 * onMaterialSuccess, which builds the SimpleAdInfo and signals ready only in mode 1. showAd picks
 * the dialog by whether the ad carries a Video, and showAd(dialog) wires the dismiss, show and
 * feedback listeners so exposure, click and close reports flow back here. Playback progress from
 * iMediaCallback and the isClicked flag feed a video monitor report that is sent at most once, on
 * completion, error or close.
 */
package com.vivo.mobilead.unified.interstitial;

import OooO0o.OooO0o.OooO0o.oO0o0o0.oO0o0o0.OooO0o_2;
import OooO0o.OooO0o.OooO0o.oO0o0o0.oO0o0o0.oO0o0o0_2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.util.List;
import java.util.Map;

/**
 * Abstract base for interstitial wrappers; adItemData, adParams, biddingPrice, reqId and
 * renderType are inherited from BaseAdWrap and filled by its load flow.
 */
public abstract class BaseInterstitialAdWrap extends BaseAdWrap {

    private static final String TAG = BaseInterstitialAdWrap.class.getSimpleName();

    private static final int MAX_TITLE_LENGTH = 8;
    private static final int MAX_DESC_LENGTH = 15;

    /**
     * The two "_N" limits are the ones the image dialog applies: the title is cut to 5 and the
     * summary to 8 through SubString.
     */
    private static final int MAX_TITLE_LENGTH_N = 5;
    private static final int MAX_DESC_LENGTH_N = 8;

    private SimpleAdInfo simpleAdInfo;
    private BaseInterstitialDialog interstitialDialog;
    public UnifiedVivoInterstitialAdListener interstitialListener;
    public MediaListener mediaListener;
    public Activity activity;
    /**
     * Stays -1 until loadAdReal runs; 1 means a normal load and 2 a video load, and
     * onMaterialSuccess acts only for 1.
     */
    public int loadType = -1;
    /**
     * Last playback position in milliseconds reported by the player, truncated to int;
     * reportVideoMonitor turns it into seconds.
     */
    private int mCurrentPosition;
    /**
     * Wall-clock start of playback, sent in the monitor report; it stays 0 if onVideoStart never
     * fired.
     */
    private long mVideoStartTime;
    /**
     * Set once a third-party click report is sent; a clicked ad never sends the video monitor
     * report.
     */
    private boolean isClicked;
    /**
     * Guards the monitor report, which completion, error and close can each trigger, so that it is
     * sent at most once per instance.
     */
    private boolean isReportVideoMonitor;
    /**
     * Close reason passed to reportAdClosed; it stays 6 unless the click handler switches it to 14
     * before dismissing.
     */
    private int closeType = 6;

    public BaseInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    /**
     * Handed to every dialog this class creates, so the dialog's player feeds start time and
     * position into the fields above.
     */
    private IMediaCallbackImpl iMediaCallback = new IMediaCallbackImpl() {
        @Override
        public void onVideoStart() {
            mVideoStartTime = System.currentTimeMillis();
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            super.onProgress(currentPosition, duration);
            mCurrentPosition = (int) currentPosition;
        }

        @Override
        public void onVideoCompletion() {
            // Completion and error both go through reportVideoMonitor, whose flag keeps a later
            // close from reporting again.
            reportVideoMonitor(oO0o0o0_2.oO0o0o0(new byte[]{}, 248));
        }

        @Override
        public void onVideoError(int errorCode, int extra, String msg) {
            reportVideoMonitor(OooO0o_2.oO0o0o0(new byte[]{}, 154));
        }
    };

    /**
     * Shared click handler given to every dialog; it filters out clicks the compliance rules
     * reject before anything is reported.
     */
    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {

        @Override
        public void onClick(View view, Analysis analysis) {
            if (analysis == null) {
                return;
            }
            VADLog.d(TAG, oO0o0o0_2.oO0o0o0(new byte[]{}, 37) + analysis.x
                    + oO0o0o0_2.oO0o0o0(new byte[]{}, 42) + analysis.y
                    + oO0o0o0_2.oO0o0o0(new byte[]{}, 135) + analysis.rawX
                    + OooO0o_2.oO0o0o0(new byte[]{}, 60) + analysis.rawY);

            // Rejected area clicks and intercepted views return early: nothing is reported and the
            // dialog stays open.
            if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData)) {
                return;
            }
            if (AdClickComplianceUtil.isInterceptClickView(view, adItemData)) {
                return;
            }
            // The element flag is true only when the clicked view is the five-element layout and
            // the ad is configured to show those elements.
            boolean hasElement = (view instanceof FiveElementLinearLayoutView) && FiveElementCheckUtil.shouldShowElement(adItemData);
            onAdClick(adItemData, view, analysis, hasElement);
            if (interstitialDialog != null && interstitialDialog.isShowing()) {
                // closeType must be set before dismiss, because dismiss runs onDismiss, then
                // onAdClose, and reportAdClosed reads this value.
                closeType = 14;
                interstitialDialog.dismiss();
            }
        }
    };

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        this.interstitialListener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 拉取广告
     */
    @Override
    public void loadAd() {
        // Mode 1 is the normal load; loadVideoAd below uses mode 2.
        loadAd(1);
    }

    /**
     * 拉取视频广告
     */
    public void loadVideoAd() {
        loadAd(2);
    }

    @Override
    public void loadAd(int adMode) {
        loadAdReal(adMode, null);
    }

    /**
     * 具体加载广告的实现
     *
     * @param adMode
     * @param extrasMap
     */
    public void loadAdReal(int adMode, Map<String, String> extrasMap) {
        loadType = adMode;
        // The second argument depends only on the mode: loadVideoAd gives loadType 2 and 42, while
        // loadAd() gives 1 and 41.
        super.loadAd(adMode, adMode == 2 ? 42 : 41, -1, true, extrasMap);
    }

    @Override
    public int getAdType() {
        return 4;
    }

    @Override
    public boolean materialLoad(long delay) {
        // Video material with a URL signals ready right away without waiting for a download. It
        // then runs the third-party report and downloadActiveView, and the fetch only starts
        // afterwards. An empty URL fails with NO_MATERIAL and returns false.
        if (isVideoMaterial(adItemData)) {
            if (TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                onFailed(new AdError(Error.ClientAdErrorCode.NO_MATERIAL,
                        OooO0o_2.oO0o0o0(new byte[]{}, 204),
                        adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
                return false;
            }
            notifySuccess();
            thirdReport();
            downloadActiveView();
            ViewUtils.fetchMaterial(adItemData);
            return true;
        } else {
            // Image material is fetched, then the base class decides, and its success path leads
            // to onMaterialSuccess.
            ViewUtils.fetchMaterial(adItemData);
            return super.materialLoad(delay);
        }
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        // For any loadType other than 1 this override does nothing, not even the super call, so no
        // ready signal comes from here.
        if (loadType == 1) {
            super.onMaterialSuccess(adItemData);
            initInfo();
            notifySuccess();
        }
    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        // The base class handles the failure first; the listener then gets the same code and
        // message.
        super.onFailed(adError);
        notifyFailed(adError);
    }

    /**
     * 广告加载成功
     */
    public void notifySuccess() {
        // The ready time is stamped before callbacks run, so a listener that shows the ad
        // immediately sees it set.
        setAdReadyTime(System.currentTimeMillis());
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
        if (mediaListener != null) {
            // onVideoCached fires on every successful load, image loads included, whenever a media
            // listener is set.
            mediaListener.onVideoCached();
        }
    }

    /**
     * 广告加载失败
     *
     * @param adError
     */
    public void notifyFailed(@NonNull AdError adError) {
        if (interstitialListener != null) {
            interstitialListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public void callbackBidPriceError() {
        // Reports an invalid bid price to the listener as a load failure with
        // BIDDING_PRICE_INVALID.
        if (interstitialListener != null) {
            interstitialListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.BIDDING_PRICE_INVALID,
                    OooO0o_2.oO0o0o0(new byte[]{}, 189)));
        }
    }

    /**
     * 初始化广告信息
     */
    private void initInfo() {
        // A fresh object is built on each call. The image dialog relies on the one built in
        // onMaterialSuccess; the video dialog rebuilds it at show time.
        simpleAdInfo = new SimpleAdInfo();
        simpleAdInfo.setAppAd(adItemData.isAppAd());

        simpleAdInfo.setRpkAd(adItemData.isRpkAd());
        simpleAdInfo.setAppointmentAd(adItemData.isAppointmentAd());
        simpleAdInfo.setAdStyle(adItemData.getAdStyle());
        simpleAdInfo.setAdTag(adItemData.getTag());
        simpleAdInfo.setAdLogo(adItemData.getAdLogo());
        simpleAdInfo.setAdText(adItemData.getAdText());
        Deeplink normalDeeplink = adItemData.getNormalDeeplink();
        Deeplink rpkDeeplink = adItemData.getRpkDeeplink();
        // A deeplink counts as available only when it exists and its status is exactly 1; the rpk
        // flag uses the same rule.
        simpleAdInfo.setDeeplink(normalDeeplink != null
                && 1 == normalDeeplink.getStatus());
        simpleAdInfo.setRpkDeeplink(rpkDeeplink != null
                && 1 == rpkDeeplink.getStatus());
        simpleAdInfo.setMaterialType(adItemData.getMaterialType());
        // Feedback is offered only when the feedback list is non-null and has at least one entry.
        simpleAdInfo.setHasFeedback(adItemData.getFeedbacks() != null
                && adItemData.getFeedbacks().size() > 0);
    }

    private String getFitString(String text, int maxLength) {
        return SubString.getSubString(text, maxLength);
    }

    /**
     * Checks run in order: no ad data, a dialog already showing, the bid price, then the choice
     * between video and image dialog.
     */
    public void showAd() {
        if (adItemData == null) {
            VOpenLog.d(TAG, OooO0o_2.oO0o0o0(new byte[]{}, 70));
            return;
        }
        if (interstitialDialog != null && interstitialDialog.isShowing()) {
            VOpenLog.d(TAG, OooO0o_2.oO0o0o0(new byte[]{}, 253));
            return;
        }
        // In bid mode 2 the price set on this wrapper must satisfy 0 < biddingPrice <= ad price.
        // With a price of 100, a bid of 120 or 0 is rejected and 100 passes.
        if (adItemData.getBidMode() == 2 && (biddingPrice <= 0 ||
                biddingPrice > adItemData.getPrice())) {
            ErrorHelper.interstitialError(interstitialListener, new VivoAdError(
                    Error.ClientAdErrorCode.BIDDING_PRICE_INVALID, OooO0o_2.oO0o0o0(new byte[]{}, 119)));
            return;
        }
        // Any ad carrying a Video object takes the video dialog; an empty video URL is then caught
        // inside showVideoAdDialog.
        if (isVideoMaterial(adItemData)) {
            showVideoAdDialog();
        } else {
            showImageAdDialog();
        }
    }

    private boolean isVideoMaterial(ADItemData adItemData) {
        return adItemData != null && adItemData.getVideo() != null;
    }

    private void showImageAdDialog() {
        if (adItemData == null || adItemData.getAdMaterial() == null
                || (interstitialDialog != null && interstitialDialog.isShowing())) {
            VOpenLog.e(TAG, oO0o0o0_2.oO0o0o0(new byte[]{}, 193));
            return;
        }
        AdMaterial adMaterial = adItemData.getAdMaterial();

        String imageUrl;
        // A normal ad uses its first image URL, or "" when there are none; a no-image ad uses its
        // icon URL as the main image.
        if (!adItemData.isNoImage()) {
            List<String> urls = adMaterial.getImageUrls();
            if (urls == null || urls.isEmpty()) {
                imageUrl = "";
            } else {
                imageUrl = urls.get(0);
            }
        } else {
            imageUrl = AdItemDataUtil.getIconUrl(adItemData);
        }
        // A GIF is detected by URL suffix and skips the bitmap cache. Any other image must already
        // be cached in MaterialHelper, or the show fails through notifyFailed only, without
        // onFailed.
        boolean gif = !TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(oO0o0o0_2.oO0o0o0(new byte[]{}, 213));
        Bitmap adBitmap = null;

        if (!gif) {
            adBitmap = MaterialHelper.from().getBitmap(imageUrl);
        }
        if (adBitmap == null && !gif) {
            notifyFailed(new AdError(Error.ClientAdErrorCode.NO_MATERIAL,
                    OooO0o_2.oO0o0o0(new byte[]{}, 109), adItemData.getRequestID(), adItemData.getToken(),
                    adItemData.getShowPriority()));
            return;
        }
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        boolean isGifIcon = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(oO0o0o0_2.oO0o0o0(new byte[]{}, 34));
        // The icon bitmap is loaded only for a non-GIF icon on a normal image ad; the icon URL is
        // stored in every case.
        if (!isGifIcon && !adItemData.isNoImage()) {
            simpleAdInfo.setAppIconBitmap(MaterialHelper.from().getBitmap(iconUrl));
        }
        simpleAdInfo.setAppIconUrl(iconUrl);

        // For a no-image ad the main bitmap, loaded from the icon URL above, becomes the icon
        // bitmap and no ad bitmap is set.
        if (!adItemData.isNoImage()) {
            simpleAdInfo.setAdBitmap(adBitmap);
        } else {
            simpleAdInfo.setAppIconBitmap(adBitmap);
        }

        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        simpleAdInfo.setAppTitle(getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
        simpleAdInfo.setAppDesc(getFitString(adMaterial.getSummary(),
                MAX_DESC_LENGTH_N));

        // From Android R (API 30) up the InterstitialDialog class is used, and below that
        // UnifiedInterstitialDialog; both take the same arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            showAd(new InterstitialDialog(activity, adItemData, normalAppInfo, simpleAdInfo,
                    adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1));
        } else {
            showAd(new UnifiedInterstitialDialog(activity, adItemData, normalAppInfo, simpleAdInfo,
                    adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1));
        }
    }

    /**
     * A missing Video only logs, with no failure callback; an empty URL notifies the listener with
     * NO_MATERIAL.
     */
    private void showVideoAdDialog() {
        Video video = adItemData.getVideo();
        if (video == null) {
            VOpenLog.d(TAG, oO0o0o0_2.oO0o0o0(new byte[]{}, 168));
            return;
        }
        if (TextUtils.isEmpty(video.getVideoUrl())) {
            notifyFailed(new AdError(Error.ClientAdErrorCode.NO_MATERIAL,
                    oO0o0o0_2.oO0o0o0(new byte[]{}, 241),
                    adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
            return;
        }
        // Rebuilt here because the video path never reaches onMaterialSuccess's initInfo.
        initInfo();
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        UnifiedInterstitialVideoDialog dialog = new UnifiedInterstitialVideoDialog(activity, adItemData, normalAppInfo,
                simpleAdInfo, adParams.getSourceAppend(),
                onADWidgetClickListener, iMediaCallback, 1);
        showAd(dialog);
        // Playback starts only after showAd has installed the listeners and shown the dialog when
        // the activity was live.
        dialog.play(adParams.getSourceAppend(), getReportAdType());
    }

    private void onAdClick(@NonNull ADItemData adItemData, View view, Analysis analysis, boolean hasElement) {
        // The app-store callback is registered before the jump, so notifications caused by this
        // click reach handlerJump.
        PartAppStoreNofityHandler.register(this.adItemData, appStoreNotifyCallback);
        // These fields are set before dealClick so the jump handling sees them; a button click is
        // recorded only when btnClickArea is 1.
        analysis.setAutoDownload(false)
                .setBtnClick(analysis.btnClickArea == 1)
                .setSourceAppend(adParams.getSourceAppend())
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(1)
                .setRenderType(renderType);
        // The jump result is stored on the analysis and then goes out in the click report.
        int response = JumpUtil.dealClick(activity, adItemData, analysis);

        // Shake data combines the active button config with the sensor angle and speed taken from
        // the click.
        ShakeData shakeData = new ShakeData(this.adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);

        analysis.setClickResponse(response);
        ReportUtil.reportAdClick(adItemData, analysis, shakeData, hasElement);
        // The third-party click goes out once per ADMarkInfo, because its reportClick flag is set
        // right after; isClicked also blocks the video monitor report.
        if (adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClick()) {
            isClicked = true;
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis
                    .rawY, analysis.x, analysis.y, shakeData, -999, -999, -999, -999,
                    adParams.getSourceAppend(), analysis.triggerAction);
            adItemData.getADMarkInfo().setReportClick(true);
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClick();
        }
    }

    /**
     * 广告展示回调
     *
     * @param adItemData
     * @param x
     * @param y
     * @param width
     * @param height
     */
    private void onAdExposure(ADItemData adItemData, int x, int y, int width, int height) {
        // The exposure report uses -999 for the click coordinates and the dialog's on-screen rect
        // for position and size.
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999,
                -999, -999, x, y, width, height, adParams.getSourceAppend(), null);
        ReportUtil.reportAdShow(adItemData, x, y, width, height, getReportAdType(), adParams.getSourceAppend(),
                1);
        if (interstitialListener != null) {
            interstitialListener.onAdShow();
        }
        AppStoreBroadcast.send();
    }

    /**
     * 上报视频第三方监测
     */
    private void reportVideoMonitor(String eventType) {
        // The seconds are the whole seconds played plus 1. At position 5400 ms that is 5 + 1 = 6,
        // which is valid for an attribution of 5 but not for 6. An attribution of 0, or no Video
        // at all, never counts as valid.
        boolean validShow = false;
        int second = mCurrentPosition / 1000;
        if (adItemData.getVideo() != null) {
            int videoAttribution = adItemData.getVideo().getVideoAttribution();
            second++;
            if (videoAttribution != 0 && second > videoAttribution) {
                validShow = true;
            }
        }
        // The report carries the computed seconds, start time, current time and the event type
        // passed in by the caller.
        if (!isClicked && validShow && !isReportVideoMonitor) {
            isReportVideoMonitor = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData,
                    Constants.AdEventType.CLICK, adParams.getSourceAppend(),
                    2,
                    String.valueOf(second),
                    String.valueOf(mVideoStartTime),
                    String.valueOf(System.currentTimeMillis()),
                    eventType,
                    null);
        }
    }

    /**
     * 广告关闭回调
     */
    private void onAdClose() {
        // The monitor check runs first on every close. A closed report is sent only for non-video
        // ads, while the listener's onAdClose always fires.
        reportVideoMonitor(oO0o0o0_2.oO0o0o0(new byte[]{}, 208));
        if (!isVideoMaterial(adItemData)) {
            ReportUtil.reportAdClosed(adItemData, -1, -1, closeType,
                    getReportAdType(), adParams.getSourceAppend());
        }
        if (interstitialListener != null) {
            interstitialListener.onAdClose();
        }
    }

    private void showAd(BaseInterstitialDialog interstitialDialog) {
        // Kept in a field so the click handler and destroy can reach the current dialog.
        this.interstitialDialog = interstitialDialog;
        // Every dismissal, the click-triggered one included, reaches onAdClose through this
        // listener.
        this.interstitialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onAdClose();
            }
        });
        interstitialDialog.setOnShowListener(new BaseInterstitialDialog.OnShowInterstitialListener() {

            @Override
            public void onShow(DialogInterface dialog, int x, int y, int width, int height) {
                onAdExposure(adItemData, x, y, width, height);
            }
        });
        // The feedback listeners act on the stored field, not on the dialog argument, so they
        // update whichever dialog is current at that moment.
        interstitialDialog.setFeedbackOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (BaseInterstitialAdWrap.this.interstitialDialog != null) {
                    BaseInterstitialAdWrap.this.interstitialDialog.notifyFeedBackDialogShow(true);
                }
            }
        });
        interstitialDialog.setFeedbackOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (BaseInterstitialAdWrap.this.interstitialDialog != null) {
                    BaseInterstitialAdWrap.this.interstitialDialog.notifyFeedBackDialogShow(false);
                }
            }
        });
        // The interstitial style is applied only when the ad carries an AdConfig.
        AdConfig adConfig = adItemData.getAdConfig();
        if (null != adConfig) {
            interstitialDialog.setInterstitialStyle(adConfig.getInterstitialStyle());
        }

        // If the activity is null or finishing, the dialog is stored but never shown, so no
        // exposure or close callback follows.
        if (null != activity && !activity.isFinishing()) {
            interstitialDialog.show();
        }
    }

    /**
     * 释放广告资源
     */
    @Override
    public void destroy() {
        // The dismiss and feedback listeners are cleared before dismissing, so destroy produces no
        // close report and no onAdClose callback.
        if (interstitialDialog != null) {
            interstitialDialog.setFeedbackOnDismissListener(null);
            interstitialDialog.setFeedbackOnShowListener(null);
            interstitialDialog.setOnDismissListener(null);
            interstitialDialog.dismiss();
        }
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    @Override
    public String getReportAdType() {
        // A fixed string used as the ad type in every report here and passed to the video
        // activity.
        return OooO0o_2.oO0o0o0(new byte[]{}, 79);
    }

    /**
     * Shows the video through InterstitialVideoActivity instead of a dialog, using the same
     * bid-price rule as showAd.
     */
    public void showVideoAd(Activity activity) {
        if (adItemData == null) {
            return;
        }
        if (adItemData.getBidMode() == 2 && (biddingPrice <= 0 ||
                biddingPrice > adItemData.getPrice())) {
            ErrorHelper.interstitialError(interstitialListener,
                    new VivoAdError(Error.ClientAdErrorCode.BIDDING_PRICE_INVALID,
                            OooO0o_2.oO0o0o0(new byte[]{}, 130)));
            return;
        }
        // One local reqId serves as both the callback-manager key and the intent extra, so the
        // activity can look up the listeners registered for it.
        String reqId = this.reqId;
        // Listeners cannot travel in the Intent, so they are parked in the manager under the
        // request id.
        RewardVideoCallbackManager.from().putInterstitialCallBack(reqId, interstitialListener);
        RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
        Intent intent = new Intent(activity, InterstitialVideoActivity.class);
        intent.putExtra(OooO0o_2.oO0o0o0(new byte[]{}, 176), adItemData);
        intent.putExtra(oO0o0o0_2.oO0o0o0(new byte[]{}, 101), adParams.getSourceAppend());
        intent.putExtra(oO0o0o0_2.oO0o0o0(new byte[]{}, 37), getReportAdType());
        intent.putExtra(OooO0o_2.oO0o0o0(new byte[]{}, 101), adParams.getBackUrlInfo());
        intent.putExtra(oO0o0o0_2.oO0o0o0(new byte[]{}, 175), Utils.getProcessName(activity));
        intent.putExtra(oO0o0o0_2.oO0o0o0(new byte[]{}, 211), reqId);
        activity.startActivity(intent);
    }

    /**
     * Forwards app-store notifications to the jump handler with this wrapper's current ad data and
     * activity.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, activity);
        }
    };
}
