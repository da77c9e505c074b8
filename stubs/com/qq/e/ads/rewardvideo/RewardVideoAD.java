package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import standin.adnetwork.AdPlaceholder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the GDT ad SDK's reward video ad: loadAD answers onADLoad and onVideoCached on the main thread, or
 * onError for a request it can't serve; showAD shows a placeholder video full screen, once, and reports the reward
 * when it completes; show, click and close reach the listener.
 */
public class RewardVideoAD {
    /** How long a loaded ad may be shown. */
    private static final long VALID_MS = 30 * 60 * 1000;
    private static final int COLOR = 0xFF1B5E20;

    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    /** The placeholder video has no sound, so volumeOn is not kept. */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    /** A bidding load; the placeholder ad is the same whatever the bid. */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn, String token) {
        this(context, posId, listener, volumeOn);
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(() -> {
            AdError error = GDTAdSdk.refuse(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time; 0 before the ad has loaded. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD(Activity activity) {
        if (shown || expireTimestamp == 0) {
            return;
        }
        shown = true;
        AdPlaceholder.showFullScreen(activity, COLOR, "GDT reward video " + posId, new AdPlaceholder.Events() {
            @Override
            public void onShow() {
                listener.onADShow();
                listener.onADExpose();
            }

            @Override
            public void onClick() {
                listener.onADClick();
            }

            @Override
            public void onEnd() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                reward.put("posId", posId);
                listener.onReward(reward);
            }

            @Override
            public void onControl(boolean ended) {
                listener.onADClose();
            }
        });
    }
}
