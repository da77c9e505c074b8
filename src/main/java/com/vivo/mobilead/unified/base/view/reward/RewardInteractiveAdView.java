/*
 * Plays the reward ad's video through a MediaPlayer on a SurfaceView and drives the reward flow.
 * setData reads reward and close timings from the ad config, builds the shared RewardCommonView
 * and the style views, then starts asynchronous preparation. Once prepared, a one-second progress
 * tick compares playback time with the countdown, grants the reward once through onRewardVerify
 * and shows the close control; completion also grants it if not yet granted. Pause and resume come
 * from the page and from dialogs, and every ad click goes through click, which jumps, reports and
 * notifies the listener.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;

/**
 * Description: <普通激励视频：经视频缓存代理播放广告视频，播到发奖时间（不超过视频时长）回调onRewardVerify；
 * 右上角显示发奖倒计时与关闭，关闭时回调onAdClose并结束页面，发奖前关闭不发奖；
 * 按setData的样式（竖屏2、3，横屏103）调用样式方法，子类在其中加上自己的区域><br>
 */
public class RewardInteractiveAdView extends IRewardAdView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback {

    public ADItemData adItemData;
    public String sourceAppend;
    public BackUrlInfo backUrlInfo;
    /**
     * Video container; the wipe layer is added into it, so it covers only the video.
     */
    public RelativeLayout vvVideo;
    public RewardCommonView rewardCommonView;
    public View mActionView;
    public boolean mIsBannerClickable;

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    private MediaListener mediaListener;
    private MediaPlayer mediaPlayer;
    /**
     * Stays 30 only when the ad has no config.
     */
    private int rewardSecond = 30; // 播放多少秒后发奖
    /**
     * A value of 0 shows the close control as soon as setData runs.
     */
    private int closeSecond; // 播放多少秒后出现关闭
    /**
     * For example, a 45s video with rewardSecond 30 gives 30, and a 15s video gives 15.
     */
    private int countDown; // 发奖倒计时：发奖时间与视频时长取小
    private boolean isPrepared;
    private boolean isShown;
    /**
     * Guards onRewardVerify so it fires once, whether it is triggered by a progress tick or by
     * completion.
     */
    private boolean isRewarded;
    private boolean isCompleted;
    private boolean isError;
    /**
     * Makes close idempotent and stops resume from restarting playback after a close.
     */
    private boolean isClosed;
    private boolean isMute;
    /**
     * May be set before preparation finishes, which keeps onPrepared from starting playback until
     * resume is called.
     */
    private boolean isPaused;

    // 广告点击：跳转，上报第三方点击并回调onAdClick
    private final OnADWidgetItemClickListener actionClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            // Counted as a button click (btnClick true).
            click(analysis, true);
        }
    };

    // 隐私、权限弹窗显示时暂停，关闭后继续
    public final PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            pause();
        }

        @Override
        public void dismiss() {
            resume();
        }
    };

    // 公共控件（关闭、静音、挽留弹窗）与卡片的操作
    public final RewardClickExpandListener rewardClickListener = new RewardClickExpandListener() {
        @Override
        public void playCloseClick() {
            close();
        }

        @Override
        public void muteClick() {
            // Toggles both channels between full and zero volume; with no player yet, only the
            // flag changes.
            isMute = !isMute;
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(isMute ? 0f : 1f, isMute ? 0f : 1f);
            }
        }

        @Override
        public void interuptCloseClick() {
            // The retention dialog's close ends the page the same way as the close button, whether
            // or not the reward was granted.
            close();
        }

        @Override
        public void interuptResumeClick() {
            resume();
        }

        @Override
        public void dialogShow() {
            pause();
        }

        @Override
        public void dialogHide() {
            resume();
        }

        @Override
        public void bannerBtnClick(Analysis analysis, int action) {
            click(analysis, true);
        }

        @Override
        public void bannerBgClick(Analysis analysis) {
            // Background and ending-card body clicks report btnClick false; button clicks report
            // true.
            click(analysis, false);
        }

        @Override
        public void bannerBgClick(Analysis analysis, int action) {
            click(analysis, false);
        }

        @Override
        public void endingBtnClick(Analysis analysis, int action) {
            click(analysis, true);
        }

        @Override
        public void endingClick(Analysis analysis, int action) {
            click(analysis, false);
        }
    };

    /**
     * Reschedules itself every 1000 ms while the player exists, is prepared and has not completed;
     * a null player after destroy, or completion, ends the chain.
     */
    private final SafeRunnable progressRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (mediaPlayer != null && isPrepared && !isCompleted) {
                onProgress(mediaPlayer.getCurrentPosition());
                postDelayed(this, 1000);
            }
        }
    };

    public RewardInteractiveAdView(Context context) {
        this(context, null);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs from the constructor, so the video container and surface exist before
        // setData adds anything over them.
        initView();
    }

    @Override
    public void initView() {
        setBackgroundColor(Color.BLACK);
        vvVideo = new RelativeLayout(context);
        vvVideo.setId(ViewUtils.generateViewId());
        SurfaceView surfaceView = new SurfaceView(context);
        // This view receives the surface lifecycle callbacks that attach and detach the player's
        // display.
        surfaceView.getHolder().addCallback(this);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vvVideo.addView(surfaceView, surfaceParams);
        // Added first, so later views such as the common controls and the action view stack above
        // the video.
        addView(vvVideo, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType,
                        int style) {
        this.adItemData = adItemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        // adItemData must be non-null, because it is dereferenced here.
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            rewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            closeSecond = adConfig.getShowCloseBtnCountDownSec();
        }
        mIsBannerClickable = AdClickComplianceUtil.isBannerClickable(adItemData);
        rewardCommonView = new RewardCommonView(context);
        rewardCommonView.addClose(context);
        // Added after the video container, so close, mute and countdown sit on top of the video.
        addView(rewardCommonView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rewardCommonView.setData(adItemData, sourceAppend, rewardClickListener);
        // With closeSecond 0, the close control appears right away instead of waiting for a
        // progress tick.
        if (closeSecond == 0) {
            rewardCommonView.showJustClose();
        }
        // Any other style value adds no mute, wipe or action view.
        if (style == 2) {
            showPortraitStyle2();
        } else if (style == 3) {
            showPortraitStyle3();
        } else if (style == 103) {
            showLandscapeStyle103();
        }
        if (adConfig != null && adConfig.getClickRewardStyleType() == 1) {
            showHalfBannerRewardText();
        }
        // Playback starts last so that rewardCommonView already exists for onError and onPrepared,
        // both of which update it.
        play();
    }

    /**
     * 竖屏样式2：视频铺满，静音按钮与主按钮在底部
     */
    public void showPortraitStyle2() {
        rewardCommonView.addMute(getContext(), 0);
        addWipeView();
        mActionView = getActionView();
        if (mActionView != null) {
            // Added to this layout with default params, above the video and the common view.
            addView(mActionView);
        }
    }

    /**
     * 竖屏样式3：基础视图同样式2
     */
    public void showPortraitStyle3() {
        showPortraitStyle2();
    }

    /**
     * 横屏样式103：基础视图同样式2
     */
    public void showLandscapeStyle103() {
        showPortraitStyle2();
    }

    /**
     * 点击发奖样式：基础视图没有卡片文案，由带卡片的子类显示发奖文案
     */
    public void showHalfBannerRewardText() {
    }

    /**
     * 发奖后隐藏其他发奖区域：基础视图没有，由子类隐藏自己的区域
     */
    public void setBannerOtherRewardLayoutGone() {
    }

    /**
     * 擦除类互动按钮：在视频上加擦除层，擦过即点击
     */
    public void addWipeView() {
        ActiveButton activeButton = adItemData.getActiveButton();
        // Only a wipe-type active button gets the overlay, and wiping it is reported through the
        // same click path as the action button.
        if (activeButton != null && activeButton.isWipeType()) {
            WipeImageView wipeView = new WipeImageView(context);
            wipeView.setOnADWidgetClickListener(actionClickListener);
            vvVideo.addView(wipeView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 广告的主按钮（互动按钮或默认按钮），没有时为null
     */
    public View getActionView() {
        return new VivoActionViewManager(context, adItemData, actionClickListener, null).getActionView();
    }

    /**
     * Returns quietly when there is no ad data or analysis. Otherwise it fills the analysis with
     * click type, source, ad type and back URL, lets JumpUtil perform the jump and stores its
     * response, reports a third-party click, then calls onAdClick.
     */
    private void click(Analysis analysis, boolean btnClick) {
        if (adItemData == null || analysis == null) {
            return;
        }
        analysis.setBtnClick(btnClick).setSourceAppend(sourceAppend).setAdType(adItemData.getAdReportType())
                .setBackUrlInfo(backUrlInfo);
        analysis.setClickResponse(JumpUtil.dealClick(getContext(), adItemData, analysis));
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, sourceAppend);
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick();
        }
    }

    /**
     * 经视频缓存代理播放；代理未启动时直接播原地址
     */
    private void play() {
        Video video = adItemData.getVideo();
        String url = video == null ? null : video.getVideoUrl();
        // A missing video URL is reported as MEDIA_ERROR_UNKNOWN with a null player, so
        // mediaPlayer stays null and only the close control is offered.
        if (TextUtils.isEmpty(url)) {
            onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        String proxyUrl = VideoProxyManager.from().getProxyUrl(url);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(TextUtils.isEmpty(proxyUrl) ? url : proxyUrl);
            // Preparation is asynchronous, so onPrepared or onError arrives later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // setDataSource and prepareAsync failures go down the same error path.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        // Duration is in ms and is cut to whole seconds, so 14800 ms gives 14; the countdown
        // display starts at 0 elapsed.
        countDown = Math.min(mp.getDuration() / 1000, rewardSecond);
        rewardCommonView.updateReward(countDown, 0);
        // If pause came first, playback waits for resume.
        if (!isPaused) {
            startPlay();
        }
    }

    private void startPlay() {
        // onVideoPlay fires on every start or resume, while onVideoStart, onAdShow and the SHOW
        // and STARTPLAY reports happen only once, guarded by isShown.
        mediaPlayer.start();
        if (mediaListener != null) {
            mediaListener.onVideoPlay();
        }
        if (!isShown) {
            isShown = true;
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
        }
        // Removing before posting keeps exactly one pending tick when resume calls this
        // repeatedly.
        removeCallbacks(progressRunnable);
        postDelayed(progressRunnable, 1000);
    }

    /**
     * Called each second with the playback position in ms. With countDown 30, a position of 29999
     * gives 29 and only updates the countdown, while 30000 reaches it and grants the reward. After
     * the reward, the countdown stops updating. The close check repeats on every tick once the
     * threshold is passed.
     */
    public void onProgress(long position) {
        int current = (int) (position / 1000);
        if (!isRewarded && current >= countDown) {
            reward();
        } else if (!isRewarded) {
            rewardCommonView.updateReward(countDown, current);
        }
        if (current >= closeSecond) {
            rewardCommonView.showJustClose();
        }
    }

    /**
     * Marks the reward as granted before calling out, then shows close and lets subclasses hide
     * their reward areas through the hook.
     */
    private void reward() {
        isRewarded = true;
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onRewardVerify();
        }
        rewardCommonView.showClose();
        setBannerOtherRewardLayoutGone();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isCompleted = true;
        removeCallbacks(progressRunnable);
        // Grants the reward if no tick had reached countDown before playback ended.
        if (!isRewarded) {
            reward();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // isError keeps resume from restarting the failed player.
        isError = true;
        removeCallbacks(progressRunnable);
        rewardCommonView.showJustClose();
        if (mediaListener != null) {
            mediaListener.onVideoError(new VivoAdError(Error.vivoVideoCodeConvert(what), "video error " + what));
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; no reward is granted on error.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the display only when the player already exists.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Detaching stops the player from drawing to a surface that is gone; the next
            // surfaceCreated reattaches it.
            mediaPlayer.setDisplay(null);
        }
    }

    private void close() {
        if (isClosed) {
            return;
        }
        isClosed = true;
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        // The page is finished only when the context is an Activity; otherwise, only onAdClose is
        // called.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void pause() {
        isPaused = true;
        removeCallbacks(progressRunnable);
        // The progress tick is always removed, but the player is paused and onVideoPause reported
        // only when it is actually playing.
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    @Override
    public void resume() {
        isPaused = false;
        // Playback does not restart once completed, failed or closed, or before preparation.
        if (isPrepared && !isCompleted && !isError && !isClosed) {
            startPlay();
        }
    }

    @Override
    public void destroy() {
        removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
            // The player is released and nulled, which also ends the progress tick and skips later
            // volume changes.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // 返回键不关闭激励视频，只有关闭按钮关闭
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }
}
