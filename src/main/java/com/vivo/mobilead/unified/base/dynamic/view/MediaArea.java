/*
 * Wraps a VideoView in a touch-intercepting FrameLayout with a black cover on top, serving as the
 * native view of a template video element. The template's src attribute arrives through
 * setAttribute. prepare plays it through the VideoProxyManager address when one exists. start and
 * resume launch a one-second progress loop, and pause, completion, error and release stop it. The
 * listeners record first-frame time, buffering time and the last position, and forward each stage
 * to the IMediaCallback.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.video.VideoProxyManager;

/**
 * Description: <动态模板的视频区域：经视频缓存代理播放模板src给出的视频，播放过程交给IMediaCallback><br>
 */
public class MediaArea extends NativeViewBase {
    /**
     * Milliseconds between onProgress calls.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private final FrameLayout mLayout;
    private final VideoView mVideoView;
    /**
     * A black view added after the video, so it covers it until hidePreview hides it.
     */
    private final View mPreview;
    private final int mSrcId;
    private String mSrc;
    private IMediaCallback mMediaCallback;
    /**
     * Set only in onPrepared and cleared by release, so mute changes made before preparation are
     * applied once the player arrives.
     */
    private MediaPlayer mPlayer;
    private boolean mMute;
    private boolean mNeedLooper;
    /**
     * True by default, which makes the layout take every touch before the VideoView sees it.
     */
    private boolean mTouchIntercept = true;
    private boolean mEnableStuckSwitch;
    private int mVideoWidth;
    private int mVideoHeight;
    private String mPuuid;
    private String mReqId;
    private long mPrepareTime;
    private long mStartPlayDuration;
    /**
     * Non-zero only while a buffering stall is being timed.
     */
    private long mStuckStartTime;
    private long mStuckTime;
    private int mLastCurrentPosition;
    private boolean mFirstFrame;

    /**
     * Reposts itself every second until removeCallbacks is called, so every path that stops
     * playback must remove it.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (mMediaCallback != null) {
                mMediaCallback.onProgress(getCurrentPosition(), getDuration());
            }
            mLayout.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public MediaArea(VafContext context, ViewCache cache) {
        super(context, cache);
        Context ctx = context.forViewConstruction();
        mLayout = new FrameLayout(ctx) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return mTouchIntercept || super.onInterceptTouchEvent(ev);
            }
        };
        mVideoView = new VideoView(ctx);
        mPreview = new View(ctx);
        mPreview.setBackgroundColor(Color.BLACK);
        mLayout.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mLayout.addView(mPreview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Hands the layout to the virtual-view base as its native view.
        __mNative = mLayout;
        // Resolves the id of the "src" attribute once, for the comparison in setAttribute.
        mSrcId = context.getStringLoader().getStringId("src", false);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                // Applies any mute that was set before the player existed.
                applyMute();
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoPrepared();
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    onFirstFrame();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    recordStuckTime();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mStuckStartTime > 0) {
                    mStuckTime += SystemClock.elapsedRealtime() - mStuckStartTime;
                    mStuckStartTime = 0;
                }
                return false;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The loop is stopped first and restarted only when looping, so a finished clip
                // produces no further progress ticks.
                mLayout.removeCallbacks(mProgress);
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoCompletion();
                }
                if (mNeedLooper) {
                    mVideoView.seekTo(0);
                    mVideoView.start();
                    mLayout.postDelayed(mProgress, PROGRESS_INTERVAL);
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Saves the position before reporting, for getLastCurrentPosition.
                mLastCurrentPosition = mVideoView.getCurrentPosition();
                mLayout.removeCallbacks(mProgress);
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoError(what, extra, "video error " + what);
                }
                // Returning true marks the error as handled, so the player doesn't go on to call
                // the completion listener.
                return true;
            }
        });
    }

    @Override
    public boolean setAttribute(int key, String value) {
        boolean handled = super.setAttribute(key, value);
        // Only keys the base class left unhandled are checked, so base attributes are never taken
        // as src.
        if (!handled && key == mSrcId) {
            // Values that Utils.isEL accepts go to mViewCache with type 2 instead of mSrc; other
            // values are stored as the source.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                mSrc = value;
            }
            handled = true;
        }
        return handled;
    }

    private void onFirstFrame() {
        // Fires once per prepare, since prepare resets the flag; later rendering-start infos are
        // ignored.
        if (!mFirstFrame) {
            mFirstFrame = true;
            // Example: prepare at 10,000 ms and a first frame at 10,850 ms give 850 ms.
            mStartPlayDuration = SystemClock.elapsedRealtime() - mPrepareTime;
            if (mMediaCallback != null) {
                mMediaCallback.onRenderedFirstFrame();
            }
        }
    }

    private void applyMute() {
        if (mPlayer != null) {
            float volume = mMute ? 0f : 1f;
            try {
                mPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // 播放器已释放
            }
        }
    }

    public void prepare() {
        prepare(0);
    }

    /** 从position（毫秒）起准备播放 */
    public void prepare(long position) {
        // With no source, it reports MEDIA_ERROR_UNKNOWN and returns without touching the
        // VideoView.
        if (TextUtils.isEmpty(mSrc)) {
            if (mMediaCallback != null) {
                mMediaCallback.onVideoError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, "no video src");
            }
            return;
        }
        String proxyUrl = VideoProxyManager.from().getProxyUrl(mSrc);
        mPrepareTime = SystemClock.elapsedRealtime();
        mFirstFrame = false;
        // Falls back to the raw src when the proxy gives a null or empty address.
        mVideoView.setVideoURI(Uri.parse(TextUtils.isEmpty(proxyUrl) ? mSrc : proxyUrl));
        // Zero or negative positions start from the beginning without a seek; the long is cast to
        // int milliseconds.
        if (position > 0) {
            mVideoView.seekTo((int) position);
        }
    }

    public void start() {
        mVideoView.start();
        if (mMediaCallback != null) {
            mMediaCallback.onVideoStart();
        }
        // Removing before posting keeps a single progress loop even when start is called twice.
        mLayout.removeCallbacks(mProgress);
        mLayout.postDelayed(mProgress, PROGRESS_INTERVAL);
    }

    public void pause() {
        // The position is read before pausing and kept for getLastCurrentPosition.
        mLastCurrentPosition = mVideoView.getCurrentPosition();
        mVideoView.pause();
        mLayout.removeCallbacks(mProgress);
        if (mMediaCallback != null) {
            mMediaCallback.onVideoPause();
        }
    }

    public void resume() {
        mVideoView.start();
        mLayout.removeCallbacks(mProgress);
        mLayout.postDelayed(mProgress, PROGRESS_INTERVAL);
        if (mMediaCallback != null) {
            mMediaCallback.onVideoResume();
        }
    }

    public void release() {
        mLastCurrentPosition = mVideoView.getCurrentPosition();
        mLayout.removeCallbacks(mProgress);
        mVideoView.stopPlayback();
        // Dropping the player means later setMute calls only store the flag.
        mPlayer = null;
    }

    public void hidePreview() {
        mPreview.setVisibility(View.GONE);
    }

    /** 卡顿开始：开启卡顿统计时记下开始时间 */
    public void recordStuckTime() {
        // Ignored when stall timing is off or a stall is already being timed, so the first start
        // time is kept.
        if (mEnableStuckSwitch && mStuckStartTime == 0) {
            mStuckStartTime = SystemClock.elapsedRealtime();
        }
    }

    /** 从准备到首帧的时间（毫秒） */
    public long getStartPlayDuration() {
        return mStartPlayDuration;
    }

    public int getLastCurrentPosition() {
        return mLastCurrentPosition;
    }

    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    public void setMediaCallback(IMediaCallback callback) {
        mMediaCallback = callback;
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applyMute();
    }

    public void setNeedLooper(boolean needLooper) {
        mNeedLooper = needLooper;
    }

    /** 是否拦截视频区域的触摸 */
    public void setOnTouchListenerIntercept(boolean intercept) {
        mTouchIntercept = intercept;
    }

    public void setEnableStuckSwitch(boolean enable) {
        mEnableStuckSwitch = enable;
    }

    public void setVideoWidth(int videoWidth) {
        mVideoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        mVideoHeight = videoHeight;
    }

    public void setPuuid(String puuid) {
        mPuuid = puuid;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }
}
