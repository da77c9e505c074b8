package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the GDT ad SDK's splash ad: fetchAdOnly answers onADLoaded on the main thread, or onNoAD for a
 * request it can't serve; showAd puts a placeholder in the container that counts down once shown. Present and
 * exposure, click, the last tick and dismissal (skip or end of the countdown) reach the listener.
 */
public class SplashAD {
    /** How long a loaded ad may be shown. */
    private static final long VALID_MS = 30 * 60 * 1000;
    private static final int COLOR = 0xFF2E7D32;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    /** The placeholder answers at once, so fetchDelay is not kept. */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** A bidding load; the placeholder ad is the same whatever the bid. */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this(context, posId, listener, fetchDelay);
    }

    public void fetchAdOnly() {
        AdPlaceholder.MAIN.post(() -> {
            AdError error = GDTAdSdk.refuse(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MS);
        });
    }

    public void showAd(ViewGroup container) {
        container.removeAllViews();
        container.addView(new AdPlaceholder(context, COLOR, "GDT splash " + posId, "Skip", AdPlaceholder.PLAY_MS,
                new AdPlaceholder.Events() {
                    @Override
                    public void onShow() {
                        listener.onADPresent();
                        listener.onADExposure();
                    }

                    @Override
                    public void onClick() {
                        listener.onADClicked();
                    }

                    @Override
                    public void onEnd() {
                        // Only this single tick, with 0, reaches the listener in this stub; the
                        // GDT SDK calls onADTick repeatedly during the countdown with the time
                        // left.
                        listener.onADTick(0);
                        listener.onADDismissed();
                    }

                    @Override
                    public void onControl(boolean ended) {
                        listener.onADDismissed();
                    }
                }));
    }
}
