/*
 * Drives a rewarded video ad whose layout comes from a dynamic virtual-view template. setData
 * stores the ad and its AdConfig thresholds, binds named template views in renderView, registers
 * this object for template events and starts the video through MediaArea. Playback callbacks in
 * mMediaCallback advance the reward countdown, grant the reward through the shared mIsConfigVerify
 * flag, reveal the close control at a configured play percentage and treat a stalled position as a
 * failure. Completion, stalls and close choices lead to showEnd, which swaps the video for a
 * native end card, a smart H5 page or a web page, while closeVideo reports the close and finishes
 * the host Activity when the context is one. Template events, NAnim gestures and close-dialog
 * areas become Analysis objects, and most of them go through JumpUtil.dealClick and the click
 * reports.
 */
package com.vivo.mobilead.unified.base.view.reward;

import codec.codec.codec.text.text.StringDecoder;
import codec.codec.codec.text.text.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Template click events arrive through process (IEventProcessor); tap, slide and shake gestures
 * from the NAnim view arrive through onClick, onSlide and onShake (DynamicInteractionListener).
 */
public class DynamicRewardAdView extends IRewardAdView implements IEventProcessor , DynamicInteractionListener {

    public static final String TAG = null;

    private static final String VIDOE_COMPLETE_TOAST = null;

    /**
     * Checked for null before every call, so the view keeps working if no listener is set.
     */
    public UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
    public MediaListener mMediaListener;
    private PrivacyPermissionDialog mDialog;
    public ADItemData mAdItemData;
    /**
     * Set by dialogShow and cleared by dialogHide; while it is true, resume returns at once so the
     * video stays paused behind a dialog.
     */
    public boolean mIsDialog;
    private boolean mHasWindowFocus;
    /**
     * Marks a replay that could not happen yet, because the window had no focus or the network was
     * down; resume or onWindowFocusChanged consumes and clears it.
     */
    private boolean mIsNeedRePlay;
    private boolean mIsClicked;
    /**
     * Set only by onVideoError; resume returns early while it is set, and it changes both the web
     * view tag and the close-report tag.
     */
    private boolean mIsError;
    /**
     * Set once by cancel on completion; openUrlInWebView and closeVideo read it together with
     * mIsError to choose their tags.
     */
    public boolean mIsComplete;
    public BackUrlInfo mBackUrlInfo;
    public String mAdReportType;
    public String mSourceAppend;
    public MediaArea mMediaArea;

    public NInstall mAdBtn; // 按钮
    public NStateImage mMuteStateImage; // 静音按钮
    public NAnim mNAnim; // 摇一摇
    public ViewBase mHomeLay; // 视频播放中控制UI的容器

    private NativeText mTagTextNText; // 广告标签
    private NativeText mRewardCloseNText; // 关闭
    private NativeText mRewardCountDownNText; // 倒计时
    private NativeLine mRewardCloseDividerNImage; // 关闭按钮分隔线
    private NativeImage mIndicatorNImage; // 反馈小icon
    private NativeImage mTagImage; // 广告标签

    private boolean mSmartH5 = false;
    public boolean mIsMute = false;
    private boolean mIsEndingShown = false;
    private boolean mSmartH5LoadFinished = false;
    private boolean mSmartH5LoadError = false;
    /**
     * Reward-granted flag. Each path that sets it (onVideoStart, onProgress, handReward, cancel)
     * first checks that it is false, so onRewardVerify is not repeated through those paths.
     */
    public volatile boolean mIsConfigVerify = false; // 发奖
    /**
     * Becomes true when the play-percentage threshold is crossed or the video fails;
     * normalCloseClick then asks the interrupt dialog before closing an unrewarded video.
     */
    private boolean mIsConfigClose = false; // 可以关闭
    public boolean mIsWebError = false;
    private boolean mIsShowInteractive = false;
    public int mRenderType;
    private Context mContext;
    private DynamicInfo mDynamicInfo;
    private boolean mIsReportFirstFrame;
    private int mRawX;
    private int mRawY;

    public long mCurrentPos;// 当前播放时间
    public long mDuration;// 当前视频总时长
    /**
     * These three defaults are overwritten in setData whenever the ad carries an AdConfig.
     */
    private int mClosePercent = 80;// 关闭按钮出现的播放百分比
    /**
     * Used as a modulus in onProgress: the stall check runs on every mCloseLoad-th progress
     * callback.
     */
    private int mCloseLoad = 5;// 关闭按钮出现的时卡顿刷新频率
    /**
     * Seconds of playback needed for the reward; zero grants it as soon as the video starts.
     */
    private int mRewardSecond = 30;// 视频播放多少后给奖励
    /**
     * Counts onProgress calls; the stall check runs only when this count is a multiple of
     * mCloseLoad.
     */
    private int mProgressTime = 0;
    /**
     * Position in milliseconds saved at the previous stall check and compared with the current
     * position at the next one.
     */
    private long mLastPostition = 0;
    private ScheduledExecutorService mExecutorService;
    /**
     * Number of seconds shown in the countdown, from calculationCountDown.
     */
    private int mCountDown = 0; //倒计时的时间s 取配置rewardSecond次与视频时长min
    /**
     * Bound to the main looper so the delayed close-button runnable in showSmartH5 runs on the UI
     * thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private CustomToast mCustomToast;

    private boolean mIsShowPopWindowConfirm = true; //播放完成后是否显示弹窗 默认展示
    /**
     * Seconds; showSmartH5 multiplies it by 1000 for postDelayed.
     */
    private long mH5CloseBtnDelayShowTime = 0; //视频播放完成后落地页的关闭Button延迟几秒显示
    public int mVideoPolicy = 0; // 视频策略
    /**
     * While false, process consumes template click events without acting. It is false from setData
     * until onVideoPrepared, and again in the last 500 ms of the video.
     */
    private boolean mEnableClick = false;
    /**
     * process ignores the mute action while this is false; release sets it back to true.
     */
    private boolean mEnableMuteClick = true;
    private boolean mIsReport = false;
    /**
     * Recorded by showSmartH5; endClose reads it to decide between returning to the video and
     * closing the ad.
     */
    private boolean mCompletion = false;
    /**
     * Position saved in onVideoError; resume prepares the player from this point when a replay is
     * pending.
     */
    private long mCurrentPosition;
    /**
     * True when CommonHelper.getBit reports bit 3 of the AdConfig activity control as 1; it
     * changes the decision table in normalCloseClick.
     */
    public boolean isQuiteVideo;
    /**
     * When false, renderView turns off touch interception on the MediaArea.
     */
    private boolean isTriggerClickAfterSlide = true; // 是否支持滑动点击

    /**
     * Result of the last JumpUtil.dealClick in dynamicAdClick, copied into later Analysis objects
     * by the report methods.
     */
    public int mClickResponse;
    private String mVideoUrl;

    private int mMaterialType;
    private boolean mIsInteract;
    /**
     * Starts as a CloseDialog; setData may replace it with a CloseVideoRetainDialog depending on
     * AdConfig.
     */
    private VDialog<ADItemData> mCloseDialog;
    public RewardEndManager mRewardEndManager;
    /**
     * URL taken from the NAnim template view in renderView and passed to the show and
     * dynamic-click reports; it stays null when the template has no NAnim.
     */
    private String mButtonUrl;

    /**
     * Only builds helpers; nothing is bound or played until setData supplies the ad data.
     */
    public DynamicRewardAdView(Context context, DynamicInfo dynamicInfo, int materialType) {
        super(context);
        mContext = context;
        mDynamicInfo = dynamicInfo;
        mMaterialType = materialType;
        // Interactive mode is on only for material type 45; it changes how the end manager's web
        // callback handles finish and click events.
        mIsInteract = (mMaterialType == 45);
        mCustomToast = new CustomToast(context);
        mCloseDialog = new CloseDialog(context);
        mRewardEndManager = new RewardEndManager(context);
    }

    /**
     * This listener and dismissListener pause and resume playback through dialogShow and
     * dialogHide; the close dialog and the feedback dialog both use them.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            dialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogHide();
        }
    };

    /**
     * Passed to JumpUtil.dealClick; each method opens the page inside this view when it can and
     * returns true, and returns false to leave the jump to JumpUtil.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            // A smart H5 ad shows its in-view page; any other ad opens the landing page through
            // openUrlInWebView with from = 1.
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean comprehensiveClose) {
            // Smart H5 takes priority, then H5-style ads; either way the jump is handled here and
            // mJumpH5 records the H5 case.
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            }
            if (adItemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (mSmartH5 && normalAppInfo != null && normalAppInfo.getJumpH5() == 1) {
                showSmartH5(false, 1);
                return true;
            }
            if (normalAppInfo != null && normalAppInfo.getJumpH5() == 1) {
                if (adItemData.isH5Style() && ! CommonHelper.isAppInstalled(mContext, normalAppInfo.getAppPackage())) {
                    mJumpH5 = true;
                    openUrlInWebView(false, 1);
                    return true;
                }
            }
            // No in-view handling applies, so the caller performs its own jump.
            return false;
        }
    };

    /**
     * Handed to the MediaArea in loadVideo; every playback event of the ad video arrives here.
     */
    public IMediaCallback mMediaCallback = new IMediaCallback() {

        // Makes sure the delayed re-enable near the end of the video is posted only once for this
        // callback instance.
        public boolean mRun = false;
        public Runnable mRunnable = new Runnable() {

            @Override
            public void run() {
                enableClick();
            }
        };

        @Override
        public void netWorkReceiver(int type) {
            // A non-zero network type with the window focused re-prepares the player at once;
            // without focus the replay is deferred through mIsNeedRePlay.
            if (mMediaArea != null && type != 0) {
                if (mHasWindowFocus) {
                    mMediaArea.prepare();
                } else {
                    mIsNeedRePlay = true;
                }
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            // The first-frame report is sent once, with the MediaArea's start-up duration, or 0
            // when there is no MediaArea.
            if (!mIsReportFirstFrame) {
                mIsReportFirstFrame = true;
                long loadSpendTime = mMediaArea == null ? 0 : mMediaArea.getStartPlayDuration();
                ReportUtil.reportVideoFirstFrame(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "", loadSpendTime, mVideoUrl);
            }
        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }
        }

        @Override
        public void onVideoError(int code, int extra, String msg) {
            // A playback failure lets the user leave: closing is allowed, clicks are enabled and
            // the close control is shown before the error is passed on and reported.
            mIsConfigClose = true;
            mIsError = true;
            enableClick();
            showClose();

            if (mMediaListener != null) {
                mMediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(code), msg));
            }
            // The last position is saved so resume can prepare from that point once a replay is
            // allowed.
            if (mMediaArea != null) {
                mCurrentPosition = mMediaArea.getLastCurrentPosition();
            }
            // Without a network the replay waits for resume or a network callback instead of
            // running now.
            if (! NetUtils.isNetworkAvailable(getContext())) {
                mIsNeedRePlay = true;
            }
            ReportUtil.reportAdShowFailed(mAdItemData, 1, mSourceAppend, mAdReportType);
        }

        @Override
        public void onVideoStart() {
            if (mMediaArea != null) {
                mMediaArea.hidePreview();
            }
            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();
            }
            // With a configured reward time of 0 the reward is granted at playback start rather
            // than in onProgress.
            if (!mIsConfigVerify && mRewardSecond == 0) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }

            // The start-play report runs on every start, but the third-party STARTPLAY event is
            // sent only once through mIsReport.
            ReportUtil.reportVideoStartPlay(mAdItemData, mSourceAppend, mAdReportType, ParserField.MediaSource.VIVO + "");
            if (!mIsReport) {
                mIsReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.STARTPLAY, mSourceAppend);

            }
            showToast();
            // Each start creates a new exposure poller, which reports the show once the player
            // position is positive.
            checkExposureTask();
        }

        @Override
        public void onVideoCompletion() {
            // Natural completion takes the same path as cancel: grant the reward if still pending,
            // report, release and show the ending.
            cancel();
        }

        @Override
        public void onVideoPrepared() {
            // The countdown needs the duration, which is known once the video is prepared; the
            // first update shows the full countdown with 0 s elapsed.
            calculationCountDown();
            updateReward(mCountDown, 0);
            enableClick();
        }

        @Override
        public void onProgress(long curPosition, long totalDuration) {
            mCurrentPos = curPosition;
            mDuration = totalDuration;
            // Within the last 500 ms clicks are disabled and re-enabled 500 ms later. For example,
            // at 14 600 of 15 000 ms, 400 ≤ 500, so clicks pause until after the video ends.
            if (totalDuration - curPosition <= 500) {
                unableClick();
                if (!mRun) {
                    mRun = true;
                    postDelayed(mRunnable, 500);
                }
            }
            // Stall check: with mCloseLoad 5, every fifth callback compares the position with the
            // one saved five callbacks earlier. For example, 8 200 then 8 900 differ by 700 <
            // 1000, so playback counts as stuck. mLastPostition starts at 0, so a first check
            // below 1 000 ms also counts as stuck.
            mProgressTime++;
            if (mProgressTime % mCloseLoad == 0) {
                if (Math.abs(mLastPostition - curPosition) < 1000) {
                    release();
                    if (mMediaListener != null) {
                        mMediaListener.onVideoError(new VivoAdError(Error.ClientVideoErrorCode.PLAY_ERROR, ByteStringDecoder.decode(new byte[]{}, 240)));
                    }
                    if (mMediaArea != null) {
                        mMediaArea.recordStuckTime();
                    }
                    // A stall ends playback: the player is released, an error is reported and the
                    // ending is shown, and the return skips the reward and close logic below.
                    showEnd(mAdItemData);
                    return;
                } else {
                    mLastPostition = curPosition;
                }
            }
            // Reward once playback reaches the configured seconds. For example, with mRewardSecond
            // 30, position 30 250 ms gives 30 ≥ 30, so onRewardVerify fires and the countdown
            // gives way to the close control.
            if (!mIsConfigVerify && curPosition / 1000 >= mRewardSecond) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }
            // Until the reward is granted, the countdown shows mCountDown minus whole elapsed
            // seconds, e.g. 30 − 12 = 18 at 12 480 ms.
            if (!mIsConfigVerify) {
                updateReward(mCountDown, curPosition / 1000);
            }

            // Close threshold, looking one second ahead. For example, with mClosePercent 80 and a
            // 30 000 ms video, position 23 500 gives 24 500 / 30 000 ≈ 0.817 > 0.80, so the close
            // control appears. Before the reward it appears next to the countdown
            // (showRewardAndClose); after it, alone (showClose).
            if (! mIsConfigClose && (float) (curPosition + 1000) / totalDuration > mClosePercent / 100f) {
                mIsConfigClose = true;
                if (mIsConfigVerify) {
                    showClose();
                } else {
                    showRewardAndClose();
                }
            }
        }
    };

    /**
     * Polls every 100 ms from time 0 on its own single thread; the first run that sees a positive
     * position sends the show report and shuts the executor down, so the show is reported once per
     * call.
     */
    private void checkExposureTask() {
        mExecutorService = new ScheduledThreadPoolExecutor(1);
        mExecutorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The position comes from the MediaArea, or from the last onProgress value once
                // the MediaArea has been removed.
                int currentPosition = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
                if (currentPosition <= 0) {
                    return;
                }

                reportShowEvent();
                mExecutorService.shutdown();
            }
        }, 0, 100, TimeUnit.MILLISECONDS); // 视频开始播放后上报一次曝光
    }

    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void dismiss() {
            dialogHide();
        }

        @Override
        public void onShow() {
            dialogShow();
        }
    };

    /**
     * Countdown is the shorter of the video length in whole seconds and the reward time. For
     * example, a 12 999 ms video gives 12, and min(12, 30) = 12; a 45 000 ms video gives min(45,
     * 30) = 30. Without a MediaArea the previous value is kept.
     */
    private void calculationCountDown() {
        if (mMediaArea != null) {
            mCountDown = Math.min(mMediaArea.getDuration() / 1000, mRewardSecond);
        }
    }

    /**
     * Looks up template views by name, binds ad data into them, and registers this object for
     * template events. Only then does it add the template view and start the video. setData passes
     * null adParams, so mSourceAppend keeps its setData value and mVideoPolicy becomes 0.
     */
    private void renderView(ADItemData adItemData, AdParams adParams, Context context) {
        if (adParams != null) {
            mSourceAppend = adParams.getSourceAppend();
        }
        mVideoPolicy = adParams == null ? 0 : adParams.getVideoPolicy();
        View v = mDynamicInfo.getDynamicView();
        // Nothing is bound unless the dynamic view is an IContainer with a virtual view; the
        // add-and-play step below still needs only the VafContext.
        if (v instanceof IContainer) {
            ViewBase vb = ((IContainer) v).getVirtualView();
            if (vb != null) {
                // 视频播放中控制UI的容器
                mHomeLay = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0x81));
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(1);
                }

                // The end manager attaches to the same virtual view tree before the end-card parts
                // are rendered into it below.
                mRewardEndManager.attach(this, vb);
                // 视频画面
                ViewBase adMedia = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0xc4));
                // The MediaArea gets the video size, position and request ids, looping and the
                // current mute state here; loadVideo sets several of them again before playing.
                if (adMedia instanceof MediaArea) {
                    mMediaArea = (MediaArea) adMedia;
                    mMediaArea.setEnableStuckSwitch(true);
                    Video video = adItemData.getVideo();
                    if (video != null) {
                        mMediaArea.setVideoWidth(video.getWidth());
                        mMediaArea.setVideoHeight(video.getHeight());
                    }
                    String puuid = adItemData.getPositionId();
                    mMediaArea.setPuuid(puuid);

                    String reqid = adItemData.getRequestID();
                    mMediaArea.setReqId(reqid);
                    if (!isTriggerClickAfterSlide) {
                        mMediaArea.setOnTouchListenerIntercept(false);
                    }
                    mMediaArea.setNeedLooper(true);
                    mMediaArea.setMute(mIsMute);
                }
                // The mute control is shown only when getNativeMaterialMode returns 4; otherwise
                // the control gets visibility 2.
                boolean needShowMute = AdDataUtil.getNativeMaterialMode(adItemData) == 4;

                // 静音
                ViewBase tempMuteStateImage = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x84));
                if (tempMuteStateImage instanceof NStateImage) {
                    mMuteStateImage = (NStateImage) tempMuteStateImage;
                    if (needShowMute) {
                        String state1Src = mMuteStateImage.getState1Src();
                        String state2Src = mMuteStateImage.getState2Src();
                        // If the template leaves either state image empty, both fall back to
                        // bundled asset names, and the bitmaps are applied only when both load.
                        if (com.vivo.advv.TextUtils.isEmpty(state1Src) || com.vivo.advv.TextUtils.isEmpty(state2Src)) { //使用本地资源
                            state1Src = ByteStringDecoder.decode(new byte[]{}, 0x49);
                            state2Src = StringDecoder.decode(new byte[]{}, 0xb2);
                        }
                        Bitmap state1SrcBitmap = AssetsTool.getBitmap(context, state1Src);
                        Bitmap state2SrcBitmap = AssetsTool.getBitmap(context, state2Src);
                        if (state1SrcBitmap != null && state2SrcBitmap != null) {
                            mMuteStateImage.setStateBitmaps(new Bitmap[]{state1SrcBitmap, state2SrcBitmap});
                        }
                        // State 1 is used for muted and state 2 for sound on, the same pairing the
                        // mute action in process uses.
                        if (mIsMute) {
                            mMuteStateImage.showState1Src();
                        } else {
                            mMuteStateImage.showState2Src();
                        }
                    } else {
                        tempMuteStateImage.setVisibility(2);
                    }
                }

                // Order: tag and feedback icon, close and countdown, five-element info, rating for
                // this view and then for the end manager, the action button and finally the NAnim
                // gesture view.
                renderTagAndDislike(vb, adItemData, context);
                renderRewardCloseAndCount(vb);
                renderFiveElement(vb, adItemData);
                renderRatingAndDownloadNum(vb, adItemData, context);
                mRewardEndManager.renderRatingAndDownloadNum(context);

                // 按钮
                ViewBase tempAdBtn = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0xfd));
                if (tempAdBtn instanceof NInstall) {
                    mAdBtn = (NInstall) tempAdBtn;
                    mAdBtn.setText(adItemData);
                }
                mRewardEndManager.renderAdBtn();
                ViewBase tempNAnim = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x7d));
                if (tempNAnim instanceof NAnim) {
                    mNAnim = (NAnim) tempNAnim;
                    mButtonUrl = mNAnim.getUrl();
                    mNAnim.setInteractionListener(this);
                    ViewBase nACircleTemp = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x2e));
                    // Reads mAdItemData rather than the adItemData parameter, so setData must
                    // assign the field before calling renderView.
                    mNAnim.setAnimationRes(mAdItemData, nACircleTemp);
                }
            }

            if (mDynamicInfo != null) {
                VafContext vafContext = mDynamicInfo.getVafContext();
                if (vafContext != null) {
                    // This object becomes the processor for event id 0 before the view is added,
                    // so process sees events from the first touch.
                    vafContext.getEventManager().register(0, this);
                    addView(v);
                    // The video is loaded only after the view is attached, and only when a
                    // VafContext exists.
                    loadVideo(adItemData);
                }
            }
        }
    }

    /**
     * The close text, divider and countdown all start with visibility 2; showClose,
     * showRewardAndClose and updateReward reveal them later. An empty close text gets a default
     * label.
     */
    private void renderRewardCloseAndCount(ViewBase vb) {
        // 关闭此icon
        ViewBase tempRewardCloseNText = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x72));
        if (tempRewardCloseNText instanceof NativeText) {
            mRewardCloseNText = (NativeText) tempRewardCloseNText;
            mRewardCloseNText.setVisibility(2);
            if (com.vivo.advv.TextUtils.isEmpty(mRewardCloseNText.getText())) {
                mRewardCloseNText.setText(StringDecoder.decode(new byte[]{}, 0xf5));
            }
        }
        ViewBase tempRewardCloseDividerNImage = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0x45));
        if (tempRewardCloseDividerNImage instanceof NativeLine) {
            mRewardCloseDividerNImage = (NativeLine) tempRewardCloseDividerNImage;
            mRewardCloseDividerNImage.setVisibility(2);
        }
        ViewBase tempRewardCountDownNText = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0x0b));
        if (tempRewardCountDownNText instanceof NativeText) {
            mRewardCountDownNText = (NativeText) tempRewardCountDownNText;
            mRewardCountDownNText.setVisibility(2);
        }
    }

    /**
     * With app info, the score is clamped to 4.0–5.0 (3.2 becomes 4.0, 5.6 becomes 5.0) and empty
     * rating, download and logo views are filled. Without app info, all five looked-up views get
     * visibility 2.
     */
    private void renderRatingAndDownloadNum(ViewBase vb, ADItemData adItemData, Context context) {
        float rating;
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        ViewBase ratingViewBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x31));
        ViewBase ratingNumberViewBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0xde));
        ViewBase ratingNumberUnitViewBase = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0x14));
        ViewBase downloadViewBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0xd6));
        ViewBase appLogoViewBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x4f));

        if (normalAppInfo != null) {
            rating = 5.0f;
            if (normalAppInfo != null) {
                rating = normalAppInfo.getScore();
                if (rating < 4.0f) {
                    rating = 4.0f;
                }
                if (rating > 5.0f) {
                    rating = 5.0f;
                }
            }

            if (ratingViewBase instanceof NRating) {
                ((NRating) ratingViewBase).setRating(rating);
            }
            if (ratingNumberViewBase instanceof NativeText) {
                NativeText nativeText = (NativeText) ratingNumberViewBase;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    // The number is set only when the template text is empty, e.g. a clamped score
                    // of 4.0 shows "4.0".
                    nativeText.setText("" + rating);
                }
            }
            if (downloadViewBase instanceof NativeText) {
                NativeText nativeText = (NativeText) downloadViewBase;
                if (com.vivo.advv.TextUtils.isEmpty(nativeText.getText())) {
                    String downloadStr = normalAppInfo.getDownloadCount();
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadStr)) {
                        // The download count gets a fixed suffix; nothing is written when the
                        // count is empty.
                        nativeText.setText(downloadStr + ByteStringDecoder.decode(new byte[]{}, 0x66));
                    }
                }
            }
            if (appLogoViewBase instanceof NativeImage) {
                NativeImage nativeImage = (NativeImage) appLogoViewBase;
                if (com.vivo.advv.TextUtils.isEmpty(nativeImage.getSrc())) {
                    nativeImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 0x8a)), true);
                }
            }
        } else {
            if (ratingViewBase != null) {
                ratingViewBase.setVisibility(2);
            }

            if (ratingNumberViewBase != null) {
                ratingNumberViewBase.setVisibility(2);
            }
            if (ratingNumberUnitViewBase != null) {
                ratingNumberUnitViewBase.setVisibility(2);
            }
            if (downloadViewBase != null) {
                downloadViewBase.setVisibility(2);
            }
            if (appLogoViewBase != null) {
                appLogoViewBase.setVisibility(2);
            }
        }
    }

    /**
     * Binds the tag text and logo image found inside the tag container, builds the tag string, and
     * sets the feedback icon. The same tag and logo are passed to the end manager.
     */
    private void renderTagAndDislike(ViewBase vb, ADItemData adItemData, Context context) {
        ViewBase tagContainer = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0xf3));
        if (tagContainer != null) {
            ViewBase ratingTextView = tagContainer.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0xd8));
            if (ratingTextView instanceof NativeText) {
                mTagTextNText = (NativeText) ratingTextView;
            }
            ViewBase ratingViewBaseTag = tagContainer.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0xfd));
            if (ratingViewBaseTag instanceof NativeImage) {
                mTagImage = (NativeImage) ratingViewBaseTag;
            }
        }
        String brand = adItemData.getAdText();
        String tag = adItemData.getTag();
        // A null tag becomes empty so the concatenation below never produces the text "null".
        if (tag == null) {
            tag = "";
        }
        Bitmap bitmap = MaterialHelper.from().getBitmap(adItemData.getAdLogo());
        //没有配置广告logo
        if (bitmap == null && !android.text.TextUtils.isEmpty(brand)) { //广告两个字规则
            boolean isCNChar = Utils.checkCnString(brand);
            if (isCNChar) { //如果是中文字符, 那么ADText最多显示4个字符
                if (brand.length() > 4) {
                    brand = brand.substring(0, 4);
                }
            } else {
                if (brand.length() > 8) { //如果是英文字符, 那么代表广告两字的ADText最多显示8个英文字
                    brand = brand.substring(0, 8);
                }
            }
            tag = brand + tag;
        }
        renderTag(tag, bitmap);
        // The feedback icon is searched only inside the tag container; a missing container leaves
        // mIndicatorNImage unset, so process never opens the feedback dialog.
        ViewBase feedbackIconViewBase = tagContainer == null ? null : tagContainer.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0xe8));
        if (feedbackIconViewBase instanceof NativeImage) {
            mIndicatorNImage = (NativeImage) feedbackIconViewBase;
            if (com.vivo.advv.TextUtils.isEmpty(mIndicatorNImage.getSrc())) {
                mIndicatorNImage.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 0x59)), true);
            }
        }
        mRewardEndManager.renderTag(tag, bitmap);
    }

    /**
     * A logo bitmap goes into the tag image; otherwise the image gets visibility 2. The text is
     * written only when the tag is non-empty, so template text survives an empty tag.
     */
    public void renderTag(String tag, Bitmap logoBitmap) {
        if (logoBitmap != null) {
            if (mTagImage != null) {
                mTagImage.setBitmap(logoBitmap);
            }
        } else {
            if (mTagImage != null) {
                mTagImage.setVisibility(2);
            }
        }
        if (mTagTextNText != null && ! TextUtils.isEmpty(tag)) {
            mTagTextNText.setText(tag);
        }
    }

    /**
     * If FiveElementCheckUtil rejects the ad, all six info views get visibility 2; otherwise each
     * empty NativeText is filled from the app info and fixed labels, and template text is left
     * untouched.
     */
    private void renderFiveElement(ViewBase vb, ADItemData adItemData) {
        ViewBase nameViewBase = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0x58));
        ViewBase versionViewBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x44));
        ViewBase sizeViewBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x1a));
        ViewBase permissionViewBase = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0x2c));
        ViewBase privacyViewBase = vb.findViewBaseByName(StringDecoder.decode(new byte[]{}, 0x15));
        ViewBase developerViewBase = vb.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 0x6d));

        if (! FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (nameViewBase != null) {
                nameViewBase.setVisibility(2);
            }
            if (versionViewBase != null) {
                versionViewBase.setVisibility(2);
            }
            if (sizeViewBase != null) {
                sizeViewBase.setVisibility(2);
            }
            if (permissionViewBase != null) {
                permissionViewBase.setVisibility(2);
            }
            if (privacyViewBase != null) {
                privacyViewBase.setVisibility(2);
            }
            if (developerViewBase != null) {
                developerViewBase.setVisibility(2);
            }
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if(nameViewBase instanceof NativeText){
                NativeText nativeText = (NativeText) nameViewBase;
                if(com.vivo.advv.TextUtils.isEmpty(nativeText.getText())){
                    nativeText.setText(normalAppInfo.getName());
                }
            }
            if(versionViewBase instanceof NativeText){
                NativeText nativeText = (NativeText) versionViewBase;
                if(com.vivo.advv.TextUtils.isEmpty(nativeText.getText())){
                    nativeText.setText(StringDecoder.decode(new byte[]{}, 0x51) + normalAppInfo.getVersionName());
                }
            }
            if(sizeViewBase instanceof NativeText) {
                NativeText nativeText = (NativeText) sizeViewBase;
                if(com.vivo.advv.TextUtils.isEmpty(nativeText.getText())){
                    long size = normalAppInfo.getSize();
                    // Integer division by 1024 drops the remainder, e.g. 5 000 gives 4 before the
                    // suffix is added.
                    long sizeM = size / 1024;
                    nativeText.setText(sizeM + StringDecoder.decode(new byte[]{}, 0x0b));
                }
            }
            if(permissionViewBase instanceof NativeText) {
                NativeText nativeText = (NativeText) permissionViewBase;
                if(com.vivo.advv.TextUtils.isEmpty(nativeText.getText())){
                    nativeText.setText(StringDecoder.decode(new byte[]{}, 0x9e));
                }
            }
            if(privacyViewBase instanceof NativeText) {
                NativeText nativeText = (NativeText) privacyViewBase;
                if(com.vivo.advv.TextUtils.isEmpty(nativeText.getText())){
                    nativeText.setText(ByteStringDecoder.decode(new byte[]{}, 0xc9));
                }
            }
            if(developerViewBase instanceof NativeText) {
                NativeText nativeText = (NativeText) developerViewBase;
                if(com.vivo.advv.TextUtils.isEmpty(nativeText.getText())){
                    nativeText.setText(normalAppInfo.getDeveloper());
                }
            }
        }
    }

    /**
     * mVideoUrl is reset first so the first-frame report never carries an older URL. Playback
     * starts only with a non-empty URL and a bound MediaArea.
     */
    private void loadVideo(ADItemData adItemData) {
        mVideoUrl = "";
        Video video = adItemData.getVideo();
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            MediaArea mediaArea = mMediaArea;
            if (! TextUtils.isEmpty(mVideoUrl) && mediaArea != null) {
                mediaArea.setVideoWidth(video.getWidth());
                mediaArea.setVideoHeight(video.getHeight());

                String puuid = adItemData.getPositionId();
                mediaArea.setPuuid(puuid);
                String reqid = adItemData.getRequestID();
                mediaArea.setReqId(reqid);
                boolean mute = mIsMute;
                mediaArea.setMute(mute);
                // The callback is set before prepare and start so that the prepared and start
                // events reach mMediaCallback.
                mediaArea.setMediaCallback(mMediaCallback);
                mediaArea.prepare();
                mediaArea.start();
            }
        }
    }

    /**
     * Opens the ad page in a web view. A different tag is used once the video completed without
     * error, and feedback is requested only for a mid-play open after an error or completion.
     */
    private void openUrlInWebView(boolean isEnd, int from) {
        String webViewTag = StringDecoder.decode(new byte[]{}, 0x11);
        boolean needSendFeedback = !isEnd && (mIsError || mIsComplete);
        if (mIsComplete && !mIsError) {
            webViewTag = StringDecoder.decode(new byte[]{}, 0xca);
        }
        // The position comes from the player, or from the last onProgress value once the MediaArea
        // is gone.
        int currentPos = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        CommonHelper.openUrlInWebView(mContext, mAdItemData, false, false, mBackUrlInfo, mSourceAppend,
            -1, 1, mRenderType, needSendFeedback, webViewTag, currentPos, isEnd, from);
    }


    /**
     * Close decision. With isQuiteVideo, a rewarded video closes the ad and an unrewarded one
     * pauses behind the interrupt dialog. Otherwise a rewarded video goes to the ending, an
     * unrewarded one after the close threshold or an error asks the dialog, and an early one goes
     * straight to the ending.
     */
    private void normalCloseClick() {
        if (isQuiteVideo) {
            if (mIsConfigVerify) {
                closeVideo();
            } else {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
                showInterruptDialog();
            }
        } else {
            if (mIsConfigVerify){
                release();
                showEnd(mAdItemData);
            } else {
                if (mIsConfigClose || mIsError) {
                    if (mMediaArea != null) {
                        mMediaArea.pause();
                    }
                    showInterruptDialog();
                } else {
                    release();
                    showEnd(mAdItemData);
                }
            }
        }
    }

    /**
     * End-card click without a jump listener. It is dropped unless the context is a live Activity,
     * uses the raw touch position last recorded by dispatchTouchEvent, zero speed and angle, and
     * dialog area −2 for the report.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return;
        }
        if (((Activity)context).isFinishing()) {
            return;
        }
        // Only an Analysis with dfrom 2 counts as a button click.
        boolean btnClick = analysis.dfrom == 2;

        analysis.setSourceAppend(mSourceAppend)
            .setAdType(mAdReportType)
            .setBackUrlInfo(mBackUrlInfo)
            .setInterfaceVersion(1)
            .setRenderType(mRenderType)
            .setRawX(mRawX)
            .setRawY(mRawY)
            .setSpeed(0.0)
            .setAngle(0.0)
            .setBtnClick(btnClick);

        JumpUtil.dealClick(context, mAdItemData, analysis);

        reportClickEvent(analysis,false,StringDecoder.decode(new byte[]{}, 0xef),-2);
    }

    /**
     * Button area in the dialog or ending. Area 503 takes the ad-click path with mJumpListener and
     * also grants the reward. Any other area takes the end-card path with dfrom 2. onAdClick is
     * sent in both cases.
     */
    public void endingBtnClick(int x,int y,int areaClickId,ADItemData adItemData, Constants.TriggerAction triggerAction){
        boolean hasAutoDL = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);
        if(areaClickId == 503){
            adClick(new Analysis()
                    .setX(x)
                    .setY(y)
                    .setScene(4)
                    .setDfrom(1)
                        .setBtnClickArea(1)
                        .setTriggerAction(triggerAction)
                        .setAutoDownload(hasAutoDL),
                    false,
                    areaClickId,
                    mJumpListener);
            handReward();
        }else{
            adEndCardClick(new Analysis()
                    .setX(x)
                    .setY(y)
                    .setScene(4)
                    .setDfrom(2)
                        .setBtnClickArea(2)
                        .setTriggerAction(triggerAction)
                        .setAutoDownload(hasAutoDL));
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Same shape as endingBtnClick for area 505, except the other areas use dfrom 1, which
     * adEndCardClick does not treat as a button click, and auto-download follows the ending-card
     * rule.
     */
    public void endingClick(int x,int y,int areaClickId,ADItemData adItemData, Constants.TriggerAction triggerAction){
        boolean hasAutoDL = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        if(areaClickId == 505){
                adClick(new Analysis()
                        .setAutoDownload(hasAutoDL)
                        .setScene(4)
                        .setDfrom(1)
                            .setBtnClickArea(1)
                            .setX(x)
                            .setY(y)
                            .setTriggerAction(triggerAction),
                        false,
                        areaClickId,
                        mJumpListener);
            handReward();
        }else{
            adEndCardClick(new Analysis()
                    .setAutoDownload(hasAutoDL)
                    .setScene(4)
                    .setDfrom(1)
                        .setBtnClickArea(1)
                        .setX(x)
                        .setY(y)
                        .setTriggerAction(triggerAction));
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
    }

    /**
     * Toggles the player's mute and mIsMute, but leaves the mute icon unchanged, unlike the mute
     * action in process.
     */
    public void rewardMuteClick() {

        boolean mute = !mIsMute;
        mIsMute = mute;
        if (mMediaArea != null) {
            mMediaArea.setMute(mute);
        }
    }

    /**
     * The ad-over report carries the NAnim maxima (angle, speed, slide distance), or zeros without
     * NAnim. After that, the player, the end manager and the dynamic template are released in that
     * order.
     */
    @Override
    public void destroy() {
        double lastAngle = 0;
        double lastSpeed = 0;
        double lastDistance = 0;
        if (mNAnim != null) {
            lastAngle = mNAnim.getMaxAngle();
            lastSpeed = mNAnim.getMaxSpeed();
            lastDistance = mNAnim.getMaxSlideDistance();
        }
        ReportUtil.reportAdOver(mAdItemData,mSourceAppend,lastAngle,lastSpeed,lastDistance);
        release();
        mRewardEndManager.destroy();

        if (mDynamicInfo != null) {
            mDynamicInfo.destroy();
        }
    }

    /**
     * Can run several times (cancel, closeVideo, destroy): the toast is cancelled, the player
     * released if still present, the exposure poller shut down, and shutdown errors are ignored.
     */
    public void release() {
        mEnableMuteClick = true;
        cancelToast();
        if (mMediaArea != null) {
            mMediaArea.release();
        }
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void pause() {
        if (mMediaArea != null) {
            mMediaArea.pause();
        }
        mRewardEndManager.pause();
    }

    /**
     * Does nothing while a dialog is open or after an error. A pending replay restarts from the
     * saved error position, and then either the video or the end manager resumes, depending on
     * whether the ending is shown.
     */
    @Override
    public void resume() {
        if (mIsDialog || mIsError) {
            return;
        }
        MediaArea mediaArea = mMediaArea;
        if (mIsNeedRePlay && mediaArea != null) {
            mIsNeedRePlay = false;
            mediaArea.release();
            mediaArea.prepare(mCurrentPosition);
        }

        if (!mRewardEndManager.isEndShown()) {
            if (mediaArea != null) {
                mediaArea.resume();
            }
        } else {
            mRewardEndManager.resume();
        }
    }

    /**
     * A replay deferred for lack of focus restarts with prepare() and no position, unlike resume,
     * which prepares from mCurrentPosition.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mHasWindowFocus = hasWindowFocus;
        if (hasWindowFocus) {
            if (mIsNeedRePlay && mMediaArea != null) {
                mMediaArea.prepare();
                mIsNeedRePlay = false;
            }
        }
    }

    /**
     * Grants the reward if not yet granted. It returns true only when this call granted it and a
     * listener received onRewardVerify; the close control is shown either way.
     */
    private boolean handReward() {
        boolean result = false;
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
                result = true;
            }
            showClose();
        }
        return result;
    }

    /**
     * 现在可让用户交互行为为关闭或者点击跳转
     */
    public void showInterruptDialog() {
        // The listener is replaced on each call. Area 502 resumes, 501 and 504 close the ad, 503
        // routes to endingBtnClick and 505 to endingClick; unknown ids do nothing.
        mCloseDialog.setAreaClickListener(new DialogAreaClickListener() {
                @Override
                public void onAreaClickListener(int areaClickId,CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction) {
                    ADItemData adItemData = mAdItemData;
                    switch (areaClickId) {
                        case 502:
                            resume();
                            break;

                        case 501:
                            closeVideo();
                            break;

                        case 503:
                            if(adItemData!=null&&coordinateInfo!=null){
                                int x = coordinateInfo.getX();
                                int y = coordinateInfo.getY();
                                endingBtnClick(x,y,areaClickId,mAdItemData, triggerAction);
                            }
                            break;
                        case 505:
                            if(adItemData!=null){
                                int x = coordinateInfo.getX();
                                int y = coordinateInfo.getY();
                                endingClick(x,y,areaClickId,adItemData, triggerAction);
                            }
                            break;

                        case 504:
                            if(adItemData!=null){
                                dialogNewCloseClick();
                            }
                            break;
                        default:
                            break;
                }
            }
        });
        // Showing and dismissing the dialog pause and resume playback through dialogShow and
        // dialogHide.
        mCloseDialog.setDismissListener(dismissListener);
        mCloseDialog.setShowListener(showListener);
        mCloseDialog.show();
    }
    public void closeClick() {
        normalCloseClick();
    }

    public void dialogNewCloseClick(){
            closeVideo();
    }
    /**
     * The flag is cleared before resume because resume returns early while mIsDialog is true.
     */
    public void dialogHide() {
        mIsDialog = false;
        resume();
    }

    public void dialogShow() {
        mIsDialog = true;
        pause();
    }

    @Override
    public void onBackPressed() {
        showBackPressedToast();
    }

    /**
     * Countdown and divider get visibility 2 and the close text visibility 1; each view is changed
     * only when it differs.
     */
    public void showClose() {
        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() != 2) {
                mRewardCountDownNText.setVisibility(2);
            }
        }
        if (mRewardCloseDividerNImage != null) {
            if (mRewardCloseDividerNImage.getVisibility() != 2) {
                mRewardCloseDividerNImage.setVisibility(2);
            }
        }
        if (mRewardCloseNText != null) {
            if (mRewardCloseNText.getVisibility() != 1) {
                mRewardCloseNText.setVisibility(1);
            }
        }
    }

    /**
     * The divider is shown only when the countdown is visible, so no divider hangs beside the
     * close text alone.
     */
    public void showJustClose() {
        if (mRewardCloseNText != null) {
            mRewardCloseNText.setVisibility(1);
        }
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() == 1) {
            if (mRewardCloseDividerNImage != null) {
                if (mRewardCloseDividerNImage.getVisibility() != 1) {
                    mRewardCloseDividerNImage.setVisibility(1);
                }
            }
        }
    }

    /**
     * Negative inputs leave the text unchanged. Otherwise the countdown is made visible and shows
     * the remaining seconds between fixed prefix and suffix, e.g. (30, 12) shows 18.
     */
    public void updateReward(long rewardSecond, long currentSecond) {
        if (rewardSecond >= 0 && currentSecond >= 0) {
            if (mRewardCountDownNText != null) {
                if (mRewardCountDownNText.getVisibility() != 1) {
                    mRewardCountDownNText.setVisibility(1);
                }
                mRewardCountDownNText.setText(ByteStringDecoder.decode(new byte[]{}, 0xaa) + (rewardSecond - currentSecond) + ByteStringDecoder.decode(new byte[]{}, 0x24));
            }
        }
    }

    /**
     * Countdown, divider and close text all get visibility 1, used when the close threshold comes
     * before the reward.
     */
    public void showRewardAndClose() {
        if (mRewardCountDownNText != null) {
            if (mRewardCountDownNText.getVisibility() != 1) {
                mRewardCountDownNText.setVisibility(1);
            }
        }
        if (mRewardCloseDividerNImage != null) {
            if (mRewardCloseDividerNImage.getVisibility() != 1) {
                mRewardCloseDividerNImage.setVisibility(1);
            }
        }
        if (mRewardCloseNText != null) {
            if (mRewardCloseNText.getVisibility() != 1) {
                mRewardCloseNText.setVisibility(1);
            }
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    public void initView() {

    }

    /**
     * Order matters: fields and config are set before renderView, because renderView and NAnim
     * read mAdItemData and isTriggerClickAfterSlide, and the end manager gets its data before
     * renderView attaches and renders it. The web callback is set before renderWeb starts loading.
     */
    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int reserved) {
        mAdItemData = adItemData;
        mBackUrlInfo = backUrlInfo;
        mSourceAppend = sourceAppend;
        mAdReportType = adItemData.getAdReportType();
        mRenderType = renderType;

        mSmartH5 = AdItemDataUtil.isSmartH5(adItemData);
        if (adItemData!= null) {
            if (adItemData.getAdConfig() != null && mContext != null) {
                // A retain-style close dialog is used only when the click reward style is 1 and
                // the content incentive type is not 1; the chosen dialog is then bound to the ad.
                if(adItemData.getAdConfig().getClickRewardStyleType() == 1 && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1){
                    mCloseDialog = new CloseVideoRetainDialog(mContext);
                }else{
                    mCloseDialog = new CloseDialog(mContext);
                }
            }
            if(mCloseDialog !=null){
                mCloseDialog.bindData(adItemData);
            }
        }
        // Clicks stay disabled until onVideoPrepared enables them.
        unableClick();
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            int activityControl = adConfig.getActivityControl();
            isQuiteVideo = CommonHelper.getBit(activityControl, 3) == 1;
            mClosePercent = adConfig.getPlayPercentCloseBtn();
            mCloseLoad = adConfig.getVideoLoadCloseBtn();
            // The pop-window confirm is on only when play-end interaction is 2.
            mIsShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2 ? true : false;
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
            isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
        }

        mRewardEndManager.setData(adItemData, sourceAppend, backUrlInfo, renderType, reserved);
        renderView(adItemData, null, mContext);
        mRewardEndManager.setSmartH5(mSmartH5);
        mRewardEndManager.setInteract(mIsInteract);
        // Web errors are recorded for showSmartH5's close-button choice. A finished load clears
        // the error in interactive mode, or otherwise marks the load finished and reports the
        // landing page once per callback instance.
        mRewardEndManager.setRewardWebViewCallback(new RewardWebViewCallback() {
            private boolean mReportLandingPage = false;

            @Override
            public void onError() {
                mIsWebError = true;
                mSmartH5LoadError = true;
            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onFinish(String url) {
                if (mIsInteract) {
                    mIsWebError = false;
                } else {
                    mSmartH5LoadFinished = true;
                    if (!mReportLandingPage) {
                        ReportUtil.reportLandingPage(mAdItemData, StringDecoder.decode(new byte[]{}, 0x00), sourceAppend, "");
                        mReportLandingPage = true;
                    }
                }
            }

            @Override
            public void onClick(int reportCode, boolean isInteractArea, Constants.TriggerAction triggerAction) {
                if (mIsInteract) {
                    Analysis analysis = new Analysis()
                        .setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setAngle(0.0)
                        .setSpeed(0.0)
                        .setScene(6)
                        .setBtnClickArea(1)
                        .setTriggerAction(triggerAction);
                    reportClickEvent(analysis, false, "", -1);
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onAdClick();
                    }
                }
            }
        });
        mRewardEndManager.renderWeb();
    }

    /**
     * Completion path. It grants the reward if still pending, reports played time and duration,
     * sends the third-party PLAYEND once through mIsComplete, then releases and shows the ending.
     */
    public void cancel() {
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            showClose();
        }
        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }

        // Position and duration are read before release, falling back to the last onProgress
        // values when there is no MediaArea.
        int playTime = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        int duration = mMediaArea == null ? (int) mDuration : mMediaArea.getDuration();
        ReportUtil.reportVideoPlay(mAdItemData, playTime, duration, 1, mSourceAppend, mAdReportType);
        if (!mIsComplete) {
            mIsComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.PLAYEND, mSourceAppend);
        }
        release();
        showEnd(mAdItemData);
    }

    private boolean mJumpH5 = false;

    /**
     * Ad click through JumpUtil with the given jump listener. It is dropped unless the context is
     * a live Activity; dfrom 2 marks a button click, and the report carries the dialog area id.
     */
    private void adClick(Analysis analysis, boolean needLongPress, int dialogAreaClickId,JumpUtil.JumpListener jumpListener) {
        Context context = getContext();

        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        boolean btnClick;
        btnClick = analysis.dfrom == 2;

        analysis.setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setBackUrlInfo(mBackUrlInfo)
                .setInterfaceVersion(1)
                .setRenderType(mRenderType)
                .setBtnClick(btnClick);

        JumpUtil.dealClick(context, mAdItemData, analysis,jumpListener);

        reportClickEvent(analysis, needLongPress, "", dialogAreaClickId);
    }

    public void cancelToast() {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }
    /**
     * The super call runs first, then the raw screen position of every touch is kept for
     * adEndCardClick, which has no coordinates of its own.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean super_ret = super.dispatchTouchEvent(ev);
        mRawX = (int) ev.getRawX();
        mRawY = (int) ev.getRawY();
        return super_ret;
    }

    /**
     * Handles template events. Events without a view or container return false; every other event
     * returns true, including those ignored while clicks are disabled. One action performs the ad
     * click, any other non-empty action is also reported as a dynamic click, and specific actions
     * then handle feedback, play, pause, mute, privacy and the two close paths.
     */
    @Override
    public boolean process(EventData data) {
        if (data != null) {
            ViewBase eventViewBase = data.mVB;
            if (eventViewBase != null && data.mContainer != null) {
                if (!mEnableClick) {
                    return true;
                }
                String action = eventViewBase.getAction();
                int rawX = data.rawX;
                int rawY = data.rawY;
                int x = data.x;
                int y = data.y;
                VOpenLog.d(StringDecoder.decode(new byte[]{}, 106),
                        StringDecoder.decode(new byte[]{}, 14) + action
                        + StringDecoder.decode(new byte[]{}, 196) + data.mView.getVisibility()
                        + StringDecoder.decode(new byte[]{}, 96) + data.mVB.decideFinalVisibility());
                // The ad-click action takes the view's auto-download flag, and the click area
                // comes from the JSON action parameter. An empty or unparsable parameter gives an
                // empty area.
                if (ByteStringDecoder.decode(new byte[]{}, 136).equals(action)) {
                    boolean autoDL = data.mVB.isAutoDL();
                    String clickArea;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        String actionParam = data.mVB.getActionParam();
                        if (!com.vivo.advv.TextUtils.isEmpty(actionParam)) {
                            try {
                                JSONObject object = new JSONObject(actionParam);
                                byte[] keyBytes = new byte[]{87, 106, 90, 102, 80, 70, 99, 87, 90, 65, 70, 103, 10};
                                clickArea = JsonParserUtil.getString(ByteStringDecoder.decode(keyBytes, 57), object);
                            } catch (Exception e) {
                                VADLog.w(ByteStringDecoder.decode(new byte[]{}, 242), "" + e.getMessage());
                                clickArea = "";
                            }
                        } else {
                            clickArea = "";
                        }
                    } else {
                        clickArea = "";
                    }
                    dynamicAdClick(null, new Analysis()
                            .setAutoDownload(autoDL)
                            .setRawX(rawX)
                            .setRawY(rawY)
                            .setX(x)
                            .setY(y)
                            .setTriggerAction(Constants.TriggerAction.CLICK), clickArea, mButtonUrl, mJumpListener);
                } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                    data.mVB.isAutoDL();
                    String clickArea;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        try {
                            JSONObject object = new JSONObject(data.mVB.getActionParam());
                            clickArea = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 158), object);
                        } catch (Exception e) {
                            VADLog.w(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 94) + e.getMessage());
                            clickArea = "";
                        }
                    } else {
                        clickArea = "";
                    }
                    Analysis analysis = new Analysis()
                            .setRawX(rawX)
                            .setRawY(rawY)
                            .setX(x)
                            .setY(y)
                            .setClickResponse(mClickResponse)
                            .setSourceAppend(mSourceAppend)
                            .setAdType(mAdReportType)
                            .setInterfaceVersion(1)
                            .setTriggerAction(Constants.TriggerAction.CLICK);
                    ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, clickArea,
                            "" + ParserField.MediaSource.VIVO, "", -1, mButtonUrl);
                }
                // The feedback dialog opens only when the icon has visibility 1. Position 2 maps
                // to Gravity.BOTTOM (80), 3 to Gravity.TOP (48), anything else keeps
                // Gravity.CENTER (17), and the offset is read from the same JSON. The event is
                // consumed even when no dialog opens.
                boolean isFeedbackAction = ByteStringDecoder.decode(new byte[]{}, 91).equals(action);
                // 反馈弹框位置，默认居中
                int gravity = 17;
                if (isFeedbackAction) {
                    if (mIndicatorNImage != null && mIndicatorNImage.getVisibility() == 1) {
                        float offset = 0.0f;
                        if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                            try {
                                JSONObject object = new JSONObject(data.mVB.getActionParam());
                                int position = JsonParserUtil.getInt(ByteStringDecoder.decode(new byte[]{}, 28), object);
                                if (position != 1) {
                                    if (position == 2) {
                                        gravity = 80;
                                    } else if (position == 3) {
                                        gravity = 48;
                                    }
                                }
                                offset = JsonParserUtil.getFloat(ByteStringDecoder.decode(new byte[]{}, 15), object);
                            } catch (Exception e) {
                                VADLog.w(StringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 143) + e.getMessage());
                            }
                        }
                        new FeedBackDialog.Builder(mContext)
                                .setAdItemData(mAdItemData)
                                .setSourceAppend(mSourceAppend)
                                .setShowListener(showListener)
                                .setDismissListener(dismissListener)
                                .showFeedback(gravity, offset);
                    }
                    return true;
                }
                // Play and pause look the MediaArea up by name in the event's own container, not
                // through mMediaArea.
                if (StringDecoder.decode(new byte[]{}, 183).equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase mediaViewBase = virtualView.findViewBaseByName(ByteStringDecoder.decode(new byte[]{}, 132));
                        if (mediaViewBase instanceof MediaArea) {
                            ((MediaArea) mediaViewBase).start();
                        }
                    }
                } else if (ByteStringDecoder.decode(new byte[]{}, 105).equals(action)) {
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase mediaViewBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 247));
                        if (mediaViewBase instanceof MediaArea) {
                            ((MediaArea) mediaViewBase).pause();
                        }
                    }
                }
                // Mute toggles mIsMute, the player found by name and the state icon together,
                // using state 1 for muted.
                if (StringDecoder.decode(new byte[]{}, 188).equals(action)) {
                    if (!mEnableMuteClick) {
                        return true;
                    }
                    ViewBase virtualView = data.mContainer.getVirtualView();
                    if (virtualView != null) {
                        ViewBase mediaViewBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 165));
                        if (mediaViewBase instanceof MediaArea) {
                            mIsMute = !mIsMute;
                            ((MediaArea) mediaViewBase).setMute(mIsMute);
                            ViewBase muteViewBase = virtualView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 227));
                            if (muteViewBase instanceof NStateImage) {
                                NStateImage stateImage = (NStateImage) muteViewBase;
                                if (mIsMute) {
                                    stateImage.showState1Src();
                                } else {
                                    stateImage.showState2Src();
                                }
                            }
                        }
                    }
                } else if (ByteStringDecoder.decode(new byte[]{}, 88).equals(action)) {
                    // Both privacy actions report the dialog click first, then open the privacy
                    // dialog on the permission tab or the privacy tab.
                    ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                    showPrivacyDialog(PrivacyPermissionDialog.TAB_PERMISSION);
                } else if (StringDecoder.decode(new byte[]{}, 114).equals(action)) {
                    ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                    showPrivacyDialog(PrivacyPermissionDialog.TAB_PRIVACY);
                } else if (ByteStringDecoder.decode(new byte[]{}, 153).equals(action)) {
                    VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 27));
                    closeClick();
                } else if (StringDecoder.decode(new byte[]{}, 122).equals(action)) {
                    VOpenLog.w(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 186));
                    endClose();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Sent from the exposure poller once playback has a positive position.
     */
    private void reportShowEvent() {
        ReportUtil.dynamicReportAdShow(mAdItemData, mSourceAppend, mAdReportType,
            ParserField.MediaSource.VIVO + "", 1, mButtonUrl);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.SHOW, mSourceAppend);
        AppStoreBroadcast.send();
    }

    /**
     * Builds ShakeData from the ad's active button with the analysis angle and speed, sends the
     * third-party click with −999 for the four unused coordinates, and sends the video click
     * report.
     */
    public void reportClickEvent( Analysis analysis, boolean needLongPress, String startInstall, int dialogAreaClickId) {
        ShakeData shakeData = new ShakeData(mAdItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData,Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData, mSourceAppend, analysis.triggerAction);
        //奖励广告埋个点
        ADItemData adItem = mAdItemData;
        Map<String,String> params = new HashMap<>();
        if((dialogAreaClickId == 3 || dialogAreaClickId == 4 || dialogAreaClickId == 505 || dialogAreaClickId == 503)
         && adItem != null && adItem.getAdConfig() != null && adItem.getAdConfig().getClickRewardStyleType() == 1){
            List<RetentionPopWinStyleConfig> clickRewardStyleList = adItem.getAdConfig().getClickRewardStyleList();
            if(clickRewardStyleList != null && clickRewardStyleList.size() > 0){
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                if(retentionPopWinStyleConfig != null){
                    int endingClickType = retentionPopWinStyleConfig.getTriggeringBehavior();
                    if(dialogAreaClickId == 503 || dialogAreaClickId == 505){
                        if(endingClickType >= 10){
                            //点击10及以上都当做点击挽留弹框按钮处理
                            params.put(StringDecoder.decode(new byte[]{}, 0xbd), String.valueOf(10));
                        }
                    }else{
                        if(endingClickType > 0){
                            params.put(ByteStringDecoder.decode(new byte[]{}, 0xa9), String.valueOf(endingClickType));
                        }
                    }
                }
            }
        }

        if(dialogAreaClickId == 505){
            params.put(StringDecoder.decode(new byte[]{}, 0xc6), String.valueOf(0));
        }else if(dialogAreaClickId == 503){
            params.put(StringDecoder.decode(new byte[]{}, 0x77), String.valueOf(1));
        }

        analysis.setClickResponse(mClickResponse).setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setInterfaceVersion(1);

        ReportUtil.reportVideoAdClick(mAdItemData,
                -1,analysis, "" + ParserField.MediaSource.VIVO,
                needLongPress, startInstall, -999);
    }

    /**
     * Dynamic-template variant of the click report: the caller supplies the ShakeData (null for
     * taps), the click area and the button URL.
     */
    public void dynamicReportClickEvent(ShakeData shakeData, Analysis analysis, String clickArea, String startInstall, int dialogAreaClickId, String buttonUrl) {
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData, mSourceAppend, analysis.triggerAction);
        analysis.setSourceAppend(mSourceAppend)
                .setClickResponse(mClickResponse)
                .setAdType(mAdReportType)
                .setInterfaceVersion(1);
        ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis,
                clickArea, "" + ParserField.MediaSource.VIVO, startInstall, dialogAreaClickId, buttonUrl);
    }

    private void enableClick() {
        mEnableClick = true;
    }

    private void unableClick() {
        mEnableClick = false;
    }

    /**
     * After this, mMediaArea is null, so later position reads fall back to mCurrentPos and
     * mDuration (or 0 in closeVideo), and null-guarded calls become no-ops.
     */
    public void removeVideoView() {
        MediaArea mediaArea = mMediaArea;
        if (mediaArea != null) {
            mediaArea.release();
            mediaArea.setVisibility(2);
            mMediaArea = null;
        }
    }

    /**
     * isEnd is stored for endClose. A mid-play open pauses the video; the gesture animation pauses
     * in both cases. The end page is shown in place of the home controls, and errors are only
     * logged.
     */
    private void showSmartH5(boolean isEnd, int from) {
        try {
            mCompletion = isEnd;
            if (!isEnd) {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
            }

            if (mNAnim != null) {
                mNAnim.pauseAnimation();
            }
            if (mRewardEndManager != null) {
                if (mH5CloseBtnDelayShowTime > 0) {
                    // With a delay configured, the close button starts hidden unless the load
                    // reported an error and never finished, and is shown after the delay anyway,
                    // e.g. 3 s posts after 3 000 ms.
                    if (mSmartH5LoadFinished || !mSmartH5LoadError) {
                        mRewardEndManager.hideClose();
                    } else {
                        mRewardEndManager.showClose();
                    }
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardEndManager.showClose();
                        }
                    }, mH5CloseBtnDelayShowTime * 1000);
                } else {
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);
                    mRewardEndManager.showClose();
                }
            }
        } catch (Exception e) {
            VADLog.w(StringDecoder.decode(new byte[]{}, 0xde), ByteStringDecoder.decode(new byte[]{}, 0xe5) + e.getMessage());
        }
    }

    /**
     * Leaving a smart H5 page opened mid-play goes back to the video, animation and home controls.
     * Any other case releases the animation, closes as an ending card and reports the removal.
     */
    public void endClose() {
        try {
            if (!mCompletion && mSmartH5) {
                if (mNAnim != null) {
                    mNAnim.resumeAnimation();
                }
                if (mMediaArea != null) {
                    mMediaArea.resume();
                }
                showHome();
                mRewardEndManager.hide();
            } else {
                if (mNAnim != null) {
                    mNAnim.release();
                }
                closeVideo(true);
                ReportUtil.reportVideoRemove(mAdItemData, mSourceAppend);
            }
        } catch (Exception e) {
            VADLog.w(ByteStringDecoder.decode(new byte[]{}, 0xb2), StringDecoder.decode(new byte[]{}, 0xf0) + e.getMessage());
        }
    }

    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * Notifies onAdClose, reports the close with the played time (read before release), picks the
     * ending-card tag from completion and error, then releases and finishes the Activity.
     */
    public void closeVideo(boolean isEndingCard) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }
        int playedTime = mMediaArea == null ? 0 : mMediaArea.getCurrentPosition();
        if(!isEndingCard){
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, 1,playedTime,7);
        }else{
            String actTag = StringDecoder.decode(new byte[]{}, 0x22);
            if(mIsComplete && !mIsError){
                actTag = StringDecoder.decode(new byte[]{}, 0xc4);
            }
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, -1,playedTime,16,actTag,-1,null);

        }
        release();
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * True when this view's close text has visibility 1 or the end manager reports its own close
     * control shown.
     */
    private boolean isCloseShown() {
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() == 1) {
            return true;
        }
        if (mRewardEndManager.isCloseShown()) {
            return true;
        }
        return false;
    }

    public void showToast() {
        if (mCustomToast == null) {
            return;
        }
        mCustomToast.showToast(ByteStringDecoder.decode(new byte[]{}, 0x52));
    }

    public void showToast(String title) {
        if (mCustomToast != null) {
            mCustomToast.showToast(title);
        }
    }

    /**
     * Back press only shows a hint toast and never closes. Nothing appears once the ending is
     * shown; the message depends on whether a close control is visible.
     */
    public void showBackPressedToast() {
        if (mIsEndingShown || getContext() == null) {
            return;
        }
        boolean closeShown = isCloseShown();
        String title = closeShown ? ByteStringDecoder.decode(new byte[]{}, 0x6a) : ByteStringDecoder.decode(new byte[]{}, 0x9f);
        showToast(title);
    }

    public void hideHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(2);
        }
    }

    public void showHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(1);
        }
    }

    /**
     * Ends playback. With no render HTML, the video view is removed and a smart H5 ad shows its
     * page, an H5-style ad opens the web page and closes, and any other ad shows the native end
     * card with a landing report. With render HTML, a web view opens and the ad closes.
     */
    private void showEnd(ADItemData adItemData) {
        if (mNAnim != null) {
            mNAnim.release();
        }
        mIsEndingShown = true;
        String landUrl = adItemData.getRenderHtml();
        if (TextUtils.isEmpty(landUrl)) {
            removeVideoView();
            if (mSmartH5) {
                showSmartH5(true, 2);
            } else if (adItemData.isH5Style()) {
                openUrlInWebView(true, 2);
                closeVideo(true);
            } else {
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(2);
                }
                mRewardEndManager.showEndCard();
                ReportUtil.reportLandingPage(adItemData, StringDecoder.decode(new byte[]{}, 0x31), mSourceAppend, "");
            }
        } else {
            removeVideoView();
            CommonHelper.openUrlInWebView(getContext(), adItemData, false, false, mBackUrlInfo, mSourceAppend,
                -1, 1, mRenderType, false, "", -1, false);
            closeVideo();
        }
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        mRewardVideoAdListener = listener;
    }

    /**
     * A new dialog is built on every call; its listener pauses and resumes playback, and it is
     * shown on the requested tab.
     */
    private void showPrivacyDialog(int tab) {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && onDialogListener != null) {
            mDialog.setDialogListener(onDialogListener);
        }
        if (mDialog != null && ! mDialog.isShowing()) {
            mDialog.show(tab);
        }
    }


    /**
     * NAnim tap: the fallback action is used as the click area, with the CLICK trigger.
     */
    @Override
    public void onClick(ViewBase view, boolean longClick, String fallbackAction, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setTriggerAction(Constants.TriggerAction.CLICK);
        dynamicAdClick(null, analysis, fallbackAction, mButtonUrl ,mJumpListener);
    }

    /**
     * NAnim slide: coordinates are kept, but the Analysis uses the SHAKE trigger, the same as
     * onShake.
     */
    @Override
    public void onSlide(ViewBase view, boolean upOrDown, String fallbackAction, int speed, double angle, int rawX, int rawY, int x, int y) {
        Analysis analysis = new Analysis()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(x)
                .setY(y)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(null, analysis, fallbackAction, mButtonUrl, mJumpListener);
    }

    /**
     * NAnim shake has no touch position, so all coordinates are −999 and the click area is read
     * from the view through DynamicStyleUtil.
     */
    @Override
    public void onShake(ViewBase view, ShakeData shakeData, boolean showedOnce) {
        String fallbackAction = DynamicStyleUtil.getClickArea(view);
        Analysis analysis = new Analysis()
                .setRawX(-999)
                .setRawY(-999)
                .setX(-999)
                .setY(-999)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(shakeData, analysis, fallbackAction, mButtonUrl, mJumpListener);
    }

    /**
     * onAdClick fires before the Activity checks, so the listener hears about a click that is then
     * dropped. The jump's result is kept in mClickResponse for later reports, with scene and dfrom
     * −1 and no button click.
     */
    private void dynamicAdClick(ShakeData shakeData, Analysis analysis, String clickArea,
                                String buttonUrl, JumpUtil.JumpListener jumpListener) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return;
        }

        if (((Activity) context).isFinishing()) {
            return;
        }

        boolean btnClick;
        btnClick = false;

        analysis.setScene(-1)
                .setDfrom(-1)
                .setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setBackUrlInfo(mBackUrlInfo)
                .setInterfaceVersion(1)
                .setRenderType(mRenderType)
                .setBtnClick(btnClick);
        mClickResponse = JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);
        dynamicReportClickEvent(shakeData, analysis, clickArea, "", -1, buttonUrl);
    }



}
