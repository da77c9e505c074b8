package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the GDT ad SDK's interstitial ad: loadAD (image) and loadFullScreenAD (video) answer onADReceive, and
 * onVideoCached for the video, on the main thread, or onNoAD for a request it can't serve; show and
 * showFullScreenAD show a placeholder full screen, once; open, exposure, click and close reach the listener.
 */
public class UnifiedInterstitialAD {
    private static final int COLOR = 0xFF0D47A1;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private boolean shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /** A bidding load; the placeholder ad is the same whatever the bid. */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, String token) {
        this(activity, posId, listener);
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean video) {
        AdPlaceholder.MAIN.post(() -> {
            AdError error = GDTAdSdk.refuse(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADReceive();
            if (video) {
                listener.onVideoCached();
            }
        });
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    public void show() {
        showFullScreenAD(activity);
    }

    public void showFullScreenAD(Activity activity) {
        if (!isValid() || activity == null) {
            return;
        }
        shown = true;
        AdPlaceholder.showFullScreen(activity, COLOR, "GDT interstitial " + posId, new AdPlaceholder.Events() {
            @Override
            public void onShow() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onClick() {
                listener.onADClicked();
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onControl(boolean ended) {
                listener.onADClosed();
            }
        });
    }
}
