/*
 * Runs an interstitial video ad inside an Activity. It wraps an InterstitialPlayer view, starts
 * playback once, and turns player callbacks into listener calls, reports and page changes. Player
 * events arrive through mediaCallback. Completion, a close during playback or one specific error
 * message lead to gotoMiddlePageOrEndPage or showEnd, which show an end card or open a web page.
 * Flags shared by the callbacks (isCompleted, isError, isOld, mJumpH5, isCloseVideo) decide in
 * onAdClose and onResume whether the Activity finishes. A light component web view is shown from
 * timeTick and its clicks come back through mediaCallback.onAdClick; the host calls startVideo and
 * forwards the Activity lifecycle calls.
 */
package com.vivo.mobilead.unified.interstitial.video;

import encoded.encoded.encoded.strings.strings.StringDecoder;
import encoded.encoded.encoded.strings.strings.ByteStringDecoder;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

public class InterstitalVideoAdView {

    private static final String TAG = "InterstitalVideoAdView";
    private Activity activity;
    private ADItemData adItemData;
    private String sourceAppend;
    private String adReportType;
    private BackUrlInfo backUrlInfo;
    private int renderType;
    /**
     * Starts at 1; initIconStatus lowers it to 0 when the video title, description or chosen icon
     * URL is empty, and videoExposure sends it with the exposure report.
     */
    private int iconStatus = 1;
    /**
     * Stays -1 until showBottom calls getADBtnText, which sets 1 to 4 depending on which button
     * text was chosen; reportClickEvent sends it with every click.
     */
    private int currentIconStatus = -1; // 上报点击用的按钮样式

    private UnifiedVivoInterstitialAdListener interstitialListener;
    private MediaListener mediaListener;
    private InterstitialPlayer interstitialPlayer;
    /**
     * Only reset to false in this class; reportVideoMonitor reads it, and a true value stops the
     * monitor report. The constructor also stores it through FPSetting.
     */
    private boolean isClicked = false;
    private boolean isCompleted = false;//视频是否播放完成
    private boolean isReported = false;//视频是否上报开始播放
    private boolean isError = false;
    /**
     * Set when gotoMiddlePageOrEndPage opens the ad's rendered HTML page. onResume then treats the
     * return as a possible close, and jumpWeb stops redirecting to H5.
     */
    private boolean isOld = false;
    private boolean isPlayed = false;
    private boolean isCloseVideo = false;
    private boolean isFeedbackShowing = false;
    /**
     * Marks that this view opened a web page. onResume clears it, and while it is set
     * gotoMiddlePageOrEndPage shows neither an end card nor a second page.
     */
    private boolean mJumpH5 = false;
    /**
     * Result of the latest JumpUtil.dealClick, kept so reportClickEvent can attach it to the click
     * report.
     */
    private int clickResponse;
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            // Opens the landing page as a non-end-card jump of type 1 and marks the H5 jump so the
            // return is handled in onResume.
            mJumpH5 = true;
            openUrlInWebView(false, 1);
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean isClick) {
            // Opens the web view itself and returns true only when the rendered HTML page has not
            // been opened, the ad is H5 style, its app is not installed and the app info has
            // jumpH5 == 1. It returns false in every other case, including missing app info.
            if (!isOld) {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                if (normalAppInfo != null) {
                    if (adItemData.isH5Style() && !CommonHelper.isAppInstalled(activity, normalAppInfo.getAppPackage())
                            && normalAppInfo.getJumpH5() == 1) {
                        mJumpH5 = true;
                        openUrlInWebView(false, 1);
                        return true;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Makes reportVideoMonitor send its third-party report at most once per view.
     */
    private boolean isReportVideoMonitor;
    /**
     * Last position passed to onProgress; reportVideoMonitor divides it by 1000 to get whole
     * played seconds.
     */
    private long mCurrentPosition;
    /**
     * Wall-clock time taken in onVideoStart, sent as the start time in the monitor report.
     */
    private long mVideoStartTime;
    /**
     * When true, a close tapped during playback closes the ad at once instead of showing the end
     * card. It keeps this default when there is no ad data or AdConfig.
     */
    private boolean isQuiteVideo = true;
    /**
     * True while the light component web view is on screen. Back press and the component's onClose
     * clear it, and while it is true, video-surface clicks are handled even without compliance
     * approval.
     */
    private boolean mIsShowLightComponents;
    /**
     * Set by onLoadFinish. timeTick shows the component only after this; otherwise it reports an
     * error and destroys the component.
     */
    private boolean isLightComponentsLoad;

    public InterstitalVideoAdView(@NonNull Activity activity,
                                  @NonNull ADItemData adItemData,
                                  String sourceAppend,
                                  String adReportType,
                                  BackUrlInfo backUrlInfo,
                                  int renderType,
                                  UnifiedVivoInterstitialAdListener interstitialListener,
                                  MediaListener mediaListener) {
        interstitialPlayer = new InterstitialPlayer(activity, sourceAppend);
        this.interstitialListener = interstitialListener;
        this.mediaListener = mediaListener;
        this.activity = activity;
        this.adItemData = adItemData;
        this.sourceAppend = sourceAppend;
        this.adReportType = adReportType;
        this.backUrlInfo = backUrlInfo;
        this.renderType = renderType;
        // Reads bit 3 of the activity control value; only a result of 1 from CommonHelper.getBit
        // keeps quick closing enabled.
        if (adItemData != null && adItemData.getAdConfig() != null) {
            this.isQuiteVideo = CommonHelper.getBit(adItemData.getAdConfig().getActivityControl(), 3) == 1;
        }
        // Reset to 1 before initIconStatus, because initIconStatus can only lower it.
        iconStatus = 1;
        initIconStatus();
        // Stores the click flag, which is still false here, under a preference key.
        FPSetting.getInstance().putBoolean(StringDecoder.decode(new byte[]{}, 182), isClicked);
    }

    private void initIconStatus() {
        // Without video data, iconStatus stays 1.
        if (adItemData != null && adItemData.getVideo() != null) {
            int adStyle = adItemData.getAdStyle();
            Video video = adItemData.getVideo();
            String title = video.getTitle();
            String texts = video.getDesc();
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            AppAdInfo rpkAppInfo = adItemData.getRpkAppInfo();
            String imgUrl;

            // Picks the icon source by ad style. The app icon is used for style 2, style 12,
            // appointment ads and H5 ads; the rpk app icon is used for style 8; all other styles
            // use the source avatar. Missing app info gives an empty URL, which forces status 0.
            if (adStyle == 2 ||
                    adItemData.isAppointmentAd() ||
                    adItemData.isH5Style() || adStyle == 12) {
                imgUrl = appAdInfo != null ? appAdInfo.getIconUrl() : "";
            } else if (adStyle == 8) {
                imgUrl = rpkAppInfo != null ? rpkAppInfo.getIconUrl() : "";
            } else {
                imgUrl = adItemData.getSourceAvatar();
            }

            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(texts) ||
                    TextUtils.isEmpty(imgUrl)) {
                iconStatus = 0;
            }
        }
    }

    public View getVideoView() {
        return interstitialPlayer;
    }

    /**
     * Always returns true, so every back press is consumed. If the light component is showing, the
     * press only closes it; otherwise the player shows a toast and the ad stays.
     */
    public boolean onBackPressed() {
        if (mIsShowLightComponents) {
            mIsShowLightComponents = false;
            interstitialPlayer.destroyLightComponentsWebView();
            return true;
        }
        if (interstitialPlayer != null) {
            interstitialPlayer.showBackPressedToast();
        }
        return true;
    }

    public void onPause() {
        if (interstitialPlayer != null) {
            interstitialPlayer.onPause();
        }
    }

    /**
     * Destroys the player, clears the playback flags and hands app store notifications for this ad
     * back through part2Global.
     */
    public void onRelease() {
        if (interstitialPlayer != null) {
            interstitialPlayer.onDestroy();
        }
        isClicked = false;
        isCompleted = false;
        isPlayed = false;
        isOld = false;
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    public void onResume() {
        if (interstitialPlayer != null) {
            // While the feedback or privacy dialog is up, the player stays paused; that dialog's
            // dismiss listener resumes it instead.
            if (!isFeedbackShowing) {
                interstitialPlayer.onResume();
            }
        }
        // Runs when returning from a web page opened by this view. The ad closes only if the video
        // completed or was closed through the error path; otherwise the H5 flag is cleared and the
        // ad stays.
        if (isOld || mJumpH5) {
            mJumpH5 = false;
            if (isCompleted || isCloseVideo) {
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    public void startVideo() {
        // Does nothing for ads without video. isPlayed makes repeat calls no-ops.
        if (adItemData != null && adItemData.getVideo() != null) {
            if (!isPlayed) {
                // Material type 42 is set before the player receives the data.
                adItemData.setMaterialType(42);
                interstitialPlayer.setLightComponentsListener(mLightComponentsListener);
                interstitialPlayer.setData(adItemData);
                interstitialPlayer.setCallback(mediaCallback);
                int playType = 1;
                if(adItemData.getAdConfig() != null){
                    playType = adItemData.getAdConfig().getMonetVideoPlayType();
                }
                // Play type defaults to 1 without AdConfig. With play type 2 and a connection type
                // other than 100, only previews are shown instead of starting playback.
                if (PrivacyHelper.from().getVivoConnectType() != 100 && playType == 2) {
                    interstitialPlayer.showPreViews();
                } else {
                    interstitialPlayer.start();
                }
                // The banner, feedback tag and exposure report are set up in both branches, before
                // isPlayed is set.
                showBottom();
                showFeedbackTag();
                videoExposure();
                isPlayed = true;
            }
        }
    }

    private InterstitialPlayer.InterstitialMediaCallback mediaCallback = new InterstitialPlayer.InterstitialMediaCallback() {
        @Override
        public void onAdClick(View view, Analysis analysis, boolean isEndCard, boolean isVideoClick) {
            // Every click registers appStoreNotifyCallback before it is handled.
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            // Non-video clicks (buttons, end card, light components) mark a button click only when
            // btnClickArea is 2. The listener is notified even when the activity is null and no
            // jump or report happens.
            if (!isVideoClick) {
                if (activity != null) {
                    analysis.setAutoDownload(false)
                            .setBtnClick(analysis.btnClickArea==2)
                            .setSourceAppend(sourceAppend)
                            .setAdType(adReportType)
                            .setBackUrlInfo(backUrlInfo)
                            .setInterfaceVersion(1)
                            .setRenderType(renderType);
                    clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);
                    reportClickEvent(analysis, isEndCard);
                }
                if (interstitialListener != null) {
                    interstitialListener.onAdClick();
                }
            } else {
                // Clicks on the video surface are handled only when compliance allows them and a
                // listener exists, or while the light component is showing; otherwise they are
                // ignored. They are reported as area 3, scene 1, and never as an end card.
                boolean isVideoClickable = AdClickComplianceUtil.isVideoClickable(adItemData);
                if ((interstitialListener != null && isVideoClickable) ||
                        mIsShowLightComponents) {
                    analysis.setAutoDownload(false)
                            .setBtnClick(false)
                            .setSourceAppend(sourceAppend)
                            .setAdType(adReportType)
                            .setBackUrlInfo(backUrlInfo)
                            .setInterfaceVersion(1)
                            .setRenderType(renderType)
                            .setScene(1)
                            .setBtnClickArea(3);
                    clickResponse = JumpUtil.dealClick(activity, adItemData, analysis, mJumpListener);
                    if (interstitialListener != null) {
                        interstitialListener.onAdClick();
                    }
                    reportClickEvent(analysis, false);
                }
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        @Override
        public void onProgress(long currentPosition, long totalDuration) {
            // Kept only for reportVideoMonitor; nothing else reads it.
            mCurrentPosition = currentPosition;
        }

        @Override
        public void onVideoCompletion() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
            //上报视频播放进度
            ReportUtil.reportVideoPlay(adItemData, interstitialPlayer.getDuration(), -1, 1, sourceAppend, adReportType);
            //上报视频播放完成
            if (!isCompleted) {
                // isCompleted limits the PLAYEND third-party report to one, while the progress
                // report above is sent with the full duration on every completion.
                isCompleted = true;
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            }
            // Moves to the end card or web page after completion, unless a web page was already
            // opened.
            gotoMiddlePageOrEndPage();
            reportVideoMonitor(ByteStringDecoder.decode(new byte[]{}, 23));
        }

        @Override
        public void onVideoPrepared() {

        }

        @Override
        public void onVideoStart() {
            //上报视频开始播放
            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "");
            //上报厂商数据 视频开始播放 仅上报一次
            if (!isReported) {
                // The internal start report is sent on every start, but the third-party STARTPLAY
                // event is sent only the first time.
                isReported = true;
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
            }
            // onAdShow is tied to video start, so it may fire again if playback starts again.
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // Overwritten on every start, so the monitor report uses the latest start.
            mVideoStartTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoError(int code, int extra, String msg) {
            // One specific error message is treated as a closed video: it sets isCloseVideo, which
            // lets onResume finish, and moves to the end page. Every error still runs the failure
            // steps below.
            if (ByteStringDecoder.decode(new byte[]{}, 135).equals(msg)) {
                isCloseVideo = true;
                gotoMiddlePageOrEndPage();
            }
            //展示失败上报
            ReportUtil.reportAdShowFailed(adItemData,1,sourceAppend,adReportType);
            // After an error, onAdClose finishes the Activity directly and openUrlInWebView
            // reports the page as finished.
            isError = true;
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(code), msg));
            }
            reportVideoMonitor(ByteStringDecoder.decode(new byte[]{}, 123));
        }

        @Override
        public void onAdClose() {
            // After completion, or when quick closing is allowed, a close notifies the listener,
            // reports the removal and finishes the Activity.
            if (isCompleted || isQuiteVideo) {//视频播放完成点关闭
                if (interstitialListener != null) {
                    interstitialListener.onAdClose();
                }
                //上报关闭按钮点击
                ReportUtil.reportVideoRemove(adItemData,sourceAppend);
                if (activity != null) {
                    activity.finish();
                }
            } else {//视频播放过程中点关闭
                // A close during playback after an error finishes without calling onAdClose.
                // Otherwise isCompleted is set so the next close takes the first branch. H5 ads
                // then open the web page; other ads show the end card and report progress at the
                // current position.
                if (isError) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    isCompleted = true;
                    if (adItemData.isH5Style()) {
                        mJumpH5 = true;
                        openUrlInWebView(true, 2);
                    } else {
                        showEnd();
                        //上报视频播放进度
                        ReportUtil.reportVideoPlay(adItemData, interstitialPlayer.getCurrentPosition(), -1, 0, sourceAppend, adReportType);
                        //上报 播放进度
                        ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, 1,
                                interstitialPlayer.getCurrentPosition(), 7, "",
                                interstitialPlayer.getMaterialStyle(), null);
                    }
                }
            }
            // Every close tap also triggers the monitor report, which sends at most once.
            reportVideoMonitor(StringDecoder.decode(new byte[]{}, 92));
        }

        @Override
        public void netWorkReceiver(int netState) {

        }

        @Override
        public void onRenderedFirstFrame() {

        }

        @Override
        public void timeTick(int curMs) {
            if (interstitialPlayer != null) {
                StyleData styleData = adItemData.getStyleData();
                // Acts once curMs reaches the style's widget appear time, a light component exists
                // and none is showing. A loaded component is shown and the player intercepts
                // actions; an unloaded one is reported as error 2 and destroyed.
                if (styleData != null && curMs >= styleData.getWidgetAppearTime()) {
                    if (interstitialPlayer.getLightInteractiveComponents() != null) {
                        if (!mIsShowLightComponents) {
                            if (isLightComponentsLoad) {
                                mIsShowLightComponents = true;
                                interstitialPlayer.showLightComponentsWebView();
                                interstitialPlayer.interceptAction(true);
                            } else {
                                ReportUtil.reportLightComponentsError(adItemData, sourceAppend, 2);
                                interstitialPlayer.destroyLightComponentsWebView();
                            }
                        }
                    }
                }
            }
        }
    };

    private void gotoMiddlePageOrEndPage() {
        // With no rendered HTML, H5 ads open the landing page and other ads get the end card, both
        // skipped once a web page was opened. With rendered HTML, that page is opened instead,
        // isOld is set, and the mark info is flagged to report a close.
        if (activity != null && adItemData != null) {
            if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
                if (!mJumpH5) {
                    if (adItemData.isH5Style()) {
                        mJumpH5 = true;
                        openUrlInWebView(true, 2);
                    } else {
                        showEnd();
                    }
                }
            } else {
                isOld = true;
                CommonHelper.openUrlInWebView(activity, adItemData, false, true, backUrlInfo, sourceAppend, -1, 1, renderType, false, "", -1, false, 2);
                ADMarkInfo adMarkInfo = adItemData.getADMarkInfo();
                if (adMarkInfo != null) {
                    adMarkInfo.setReportClose(true);
                }
            }
        }
    }

    private void showEnd() {
        // Assumes video is non-null; every caller is reached only for ads that passed startVideo's
        // video check.
        Video video = adItemData.getVideo();
        int adStyle = adItemData.getAdStyle();
        String title = video.getTitle();
        String subTitle = video.getDesc();
        String videoImg = video.getPreviewImgUrl();

        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        adItemData.getRpkAppInfo();
        String logoUrl = AdItemDataUtil.getIconUrl(adItemData);
        float score = -1.0F;
        String downloadCount = "";
        // Score and download count come from the app info only for styles 2 and 12; otherwise they
        // stay -1 and empty.
        if (adStyle == 2 || adStyle == 12) {
            if (normalAppInfo != null) {
                score = normalAppInfo.getScore();
                downloadCount = normalAppInfo.getDownloadCount();
            }
        }

        boolean endingCardClickable = AdClickComplianceUtil.isEndingCardClickable(adItemData);
        boolean endingCardAutoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        boolean endingCardBtnAutoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);

        boolean svgIcon = false;
        // A logo URL ending with the tested suffix counts as svgIcon. No bitmap is fetched for it,
        // iconBitmap stays null, and the URL itself is passed last to showEndView.
        if (!TextUtils.isEmpty(logoUrl) && logoUrl.endsWith(ByteStringDecoder.decode(new byte[]{}, 57))) {
            svgIcon = true;
        }
        Bitmap iconBitmap = null;
        if (!svgIcon) {
            iconBitmap = MaterialHelper.from().getBitmap(logoUrl);
        }
        Bitmap imageBitmap = MaterialHelper.from().getBitmap(videoImg);
        // Falls back to a bundled asset image when the preview image is not available from
        // MaterialHelper.
        if (imageBitmap == null) {
            imageBitmap = AssetsTool.getBitmap(activity, ByteStringDecoder.decode(new byte[]{}, 59));
        }
        interstitialPlayer.showEndView(imageBitmap, iconBitmap,
                title, subTitle, score, downloadCount,
                adItemData, adItemData.getAdLogo(), adItemData.getAdText(),
                adItemData.getTag(), endingCardClickable, endingCardAutoDownload,
                endingCardBtnAutoDownload, logoUrl);
    }

    private void openUrlInWebView(boolean isEndCard, int jumpType) {
        // An error takes precedence over completion: both mark the page as finished, but only
        // completion switches the report data type. Without a player, the position is 0.
        boolean isFinished = false;
        String reportDataType = ByteStringDecoder.decode(new byte[]{}, 124);
        if (isError) {
            isFinished = true;
        } else if (isCompleted) {
            isFinished = true;
            reportDataType = ByteStringDecoder.decode(new byte[]{}, 169);
        }
        int currentPosition = interstitialPlayer == null ?
                0 : interstitialPlayer.getCurrentPosition();
        CommonHelper.openUrlInWebView(activity, adItemData, false, false, backUrlInfo,
                sourceAppend, -1, 1, renderType, isFinished, reportDataType,
                currentPosition, isEndCard, jumpType);
    }

    private void showBottom() {
        // Computing the button text here also sets currentIconStatus, so clicks are reported with
        // the matching style.
        interstitialPlayer.showBottomBanner(getADBtnText(), dialogListener, sourceAppend);
    }

    /**
     * Pauses playback while the privacy dialog is shown and resumes it after. isFeedbackShowing
     * keeps onResume from resuming early.
     */
    private PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void dismiss() {
            isFeedbackShowing = false;
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
        }

        @Override
        public void onShow() {
            isFeedbackShowing = true;
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
        }
    };

    private String getADBtnText() {
        String btnText = "";
        // The three ad kinds checked first get status 3. Appointment ads get 2 if the appointment
        // package is installed, otherwise 4. An installed app gets 3 with an active deeplink
        // (status 1), otherwise 2. An app that is not installed gets 1, and missing app info gets
        // 3.
        if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isWeChatProgram()) {
            btnText = ByteStringDecoder.decode(new byte[]{}, 10);
            currentIconStatus = 3;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    String packageName = normalAppInfo.getAppointmentPackage();
                    if (CommonHelper.isAppInstalled(activity, packageName)) {
                        btnText = StringDecoder.decode(new byte[]{}, 194);
                        currentIconStatus = 2;
                    } else {
                        btnText = ByteStringDecoder.decode(new byte[]{}, 58);
                        currentIconStatus = 4;
                    }
                } else {
                    String packageName = normalAppInfo.getAppPackage();
                    if (CommonHelper.isAppInstalled(activity, packageName)) {
                        Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                        if (normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                            btnText = StringDecoder.decode(new byte[]{}, 95);
                            currentIconStatus = 3;
                        } else {
                            btnText = ByteStringDecoder.decode(new byte[]{}, 23);
                            currentIconStatus = 2;
                        }
                    } else {
                        btnText = StringDecoder.decode(new byte[]{}, 250);
                        //vivo链路视频创编，如果配置了自定义按钮文案，按钮文案展示自定义内容
                        AdConfig adConfig = adItemData.getAdConfig();
                        // A non-empty install text from AdConfig replaces the default text only
                        // when AdItemDataUtil.isVivo accepts the config.
                        if(AdItemDataUtil.isVivo(adConfig)) {
                            if (adConfig != null) {
                                String installText = adConfig.getInstallText();
                                if (!TextUtils.isEmpty(installText)) {
                                    btnText = installText;
                                }
                            }
                        }

                        currentIconStatus = 1;
                    }
                }
            } else {
                btnText = StringDecoder.decode(new byte[]{}, 142);
                currentIconStatus = 3;
            }
        }
        return btnText;
    }

    private void showFeedbackTag() {
        // Listeners are attached before the tag is shown, so the feedback dialog pauses and
        // resumes playback.
        interstitialPlayer.setFeedBackShowListener(feedbackShowListener);
        interstitialPlayer.setFeedBackDismissListener(feedbackDismissListener);
        interstitialPlayer.showFeedbackTagNew();
    }

    private DialogInterface.OnShowListener feedbackShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onPause();
            }
            isFeedbackShowing = true;
        }
    };

    private DialogInterface.OnDismissListener feedbackDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (interstitialPlayer != null) {
                interstitialPlayer.onResume();
            }
            isFeedbackShowing = false;
        }
    };

    private void videoExposure() {
        //上报视频广告曝光
        ReportUtil.reportAdShow(adItemData,iconStatus,sourceAppend,adReportType, ParserField.MediaSource.VIVO + "",1,
                interstitialPlayer.getMaterialStyle());
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
        AppStoreBroadcast.send();
    }

    private void reportClickEvent(Analysis analysis, boolean isEndCard) {
        // The shake data carries the sensor angle and speed from analysis. The third-party CLICK
        // event takes coordinates from analysis and -999 for the other four position fields.
        // clickResponse is added to analysis before the internal click report.
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999,
                shakeData, sourceAppend, analysis.triggerAction);
        analysis.setClickResponse(clickResponse)
                .setSourceAppend(sourceAppend)
                .setAdType(adReportType)
                .setInterfaceVersion(1);
        //视频贴片广告点击
        ReportUtil.reportVideoAdClick(adItemData, currentIconStatus, analysis, ParserField.MediaSource.VIVO + "",
                isEndCard,"",interstitialPlayer.getMaterialStyle());
    }

    private LightComponentsListener mLightComponentsListener = new LightComponentsListener() {
        @Override
        public void onProgressChanged(int progress) {
        }

        @Override
        public void onLoadFinish() {
            isLightComponentsLoad = true;
        }

        @Override
        public void onClose() {
            if (interstitialPlayer != null) {
                mIsShowLightComponents = false;
                // Destruction is posted to the UI thread, and the player is checked again because
                // the runnable runs later.
                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (interstitialPlayer != null) {
                            interstitialPlayer.destroyLightComponentsWebView();
                        }
                    }
                });
            }
        }

        @Override
        public void commonClick(final int area, final Analysis analysis) {
            WorkerThread.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Area 1 maps to click area 3 and counts as an end-card click; any other area
                    // maps to 2, which onAdClick treats as a button click. Coordinates are set to
                    // -999, angle and speed to 0, and the click goes through the non-video path.
                    int btnClickArea = area == 1 ? 3 : 2;
                    if (mediaCallback != null) {
                        analysis.setRawX(-999)
                                .setRawY(-999)
                                .setX(-999)
                                .setY(-999)
                                .setAngle(0.0)
                                .setSpeed(0.0)
                                .setBtnClickArea(btnClickArea)
                                .setScene(1);
                        mediaCallback.onAdClick(interstitialPlayer, analysis, area == 1, false);
                    }
                }
            });
        }
    };


    /**
     * Example: mCurrentPosition 4500 gives playLength 4 and currentPlayTime 5. With attribution 3,
     * 5 > 3 makes isSkip true, so if nothing was clicked, one CLICK event with type 2 is sent.
     * Attribution 0 never counts as a skip, so nothing is sent.
     */
    private void reportVideoMonitor(String endType) {
        boolean isClick = false;
        int playLength = (int) (mCurrentPosition / 1000);
        //计算播放时长
        int currentPlayTime = playLength + 1;
        Video video = adItemData.getVideo();
        boolean isSkip = false;//播放是否跳转或关闭
        if (video != null) {
            int attribution = adItemData.getVideo().getVideoAttribution();
            //判断是否播放跳转或关闭
            if (currentPlayTime > attribution && attribution != 0) {
                isSkip = true;
            }
        }
        if (isClicked || !isSkip) {
            isClick = true;
        }
        if (!isClick && !isReportVideoMonitor) {
            isReportVideoMonitor = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, sourceAppend, 2, currentPlayTime + "", mVideoStartTime + "",
                    System.currentTimeMillis() + "", endType,   null);
        }
    }

    /**
     * Receives the app store notifications registered on click and passes them to handlerJump with
     * this ad and activity.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data,adItemData,activity);
        }
    };
}
