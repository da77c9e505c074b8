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
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;

/**
 * Description: <普通激励视频：经视频缓存代理播放广告视频，播到发奖时间（不超过视频时长）回调onRewardVerify；
 * 右上角显示发奖倒计时与关闭，关闭时回调onAdClose并结束页面，发奖前关闭不发奖><br>
 */
public class RewardInteractiveAdView extends IRewardAdView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        SurfaceHolder.Callback {

    public ADItemData adItemData;
    public String sourceAppend;
    public BackUrlInfo backUrlInfo;
    public RelativeLayout vvVideo;
    public RewardClose rewardClose;

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    private MediaListener mediaListener;
    private MediaPlayer mediaPlayer;
    private int rewardSecond = 30; // 播放多少秒后发奖
    private int closeSecond; // 播放多少秒后出现关闭
    private int countDown; // 发奖倒计时：发奖时间与视频时长取小
    private boolean isPrepared;
    private boolean isShown;
    private boolean isRewarded;
    private boolean isCompleted;
    private boolean isError;
    private boolean isClosed;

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
        initView();
    }

    @Override
    public void initView() {
        setBackgroundColor(Color.BLACK);
        vvVideo = new RelativeLayout(context);
        vvVideo.setId(ViewUtils.generateViewId());
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        RelativeLayout.LayoutParams surfaceParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        vvVideo.addView(surfaceView, surfaceParams);
        addView(vvVideo, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType,
                        int interfaceVersion) {
        this.adItemData = adItemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig != null) {
            rewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            closeSecond = adConfig.getShowCloseBtnCountDownSec();
        }
        rewardClose = new RewardClose(context);
        LayoutParams closeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = DensityUtils.dip2px(context, 15);
        closeParams.topMargin = DensityUtils.dip2px(context, 24);
        addView(rewardClose, closeParams);
        rewardClose.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        if (closeSecond == 0) {
            rewardClose.showJustClose();
        }
        play();
    }

    /**
     * 经视频缓存代理播放；代理未启动时直接播原地址
     */
    private void play() {
        Video video = adItemData.getVideo();
        String url = video == null ? null : video.getVideoUrl();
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
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        countDown = Math.min(mp.getDuration() / 1000, rewardSecond);
        rewardClose.updateReward(countDown, 0);
        startPlay();
    }

    private void startPlay() {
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
        removeCallbacks(progressRunnable);
        postDelayed(progressRunnable, 1000);
    }

    public void onProgress(long position) {
        int current = (int) (position / 1000);
        if (!isRewarded && current >= countDown) {
            reward();
        } else if (!isRewarded) {
            rewardClose.updateReward(countDown, current);
        }
        if (current >= closeSecond) {
            rewardClose.showJustClose();
        }
    }

    private void reward() {
        isRewarded = true;
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onRewardVerify();
        }
        rewardClose.showClose();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isCompleted = true;
        removeCallbacks(progressRunnable);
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
        isError = true;
        removeCallbacks(progressRunnable);
        rewardClose.showJustClose();
        if (mediaListener != null) {
            mediaListener.onVideoError(new VivoAdError(Error.vivoVideoCodeConvert(what), "video error " + what));
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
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
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void pause() {
        removeCallbacks(progressRunnable);
        if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }
    }

    @Override
    public void resume() {
        if (isPrepared && !isCompleted && !isError && !isClosed) {
            startPlay();
        }
    }

    @Override
    public void destroy() {
        removeCallbacks(progressRunnable);
        if (mediaPlayer != null) {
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
