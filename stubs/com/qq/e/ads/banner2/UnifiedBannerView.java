package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import standin.adnetwork.AdPlaceholder;

import java.util.Map;

/**
 * Stand-in for the GDT ad SDK's banner view: loadAD puts a placeholder banner for the position in it and answers
 * onADReceive on the main thread, or onNoAD for a request it can't serve; exposure, click and close reach the
 * listener.
 */
public class UnifiedBannerView extends FrameLayout {
    private static final int COLOR = 0xFF388E3C;

    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /** A bidding load; the placeholder banner is the same whatever the bid. */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> loadParams, String token) {
        this(activity, posId, listener);
    }

    /** One placeholder: there is no next banner to refresh to. */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        AdPlaceholder.MAIN.post(() -> {
            AdError error = GDTAdSdk.refuse(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            removeAllViews();
            addView(new AdPlaceholder(getContext(), COLOR, "GDT banner " + posId, "Close", 0, new AdPlaceholder.Events() {
                @Override
                public void onShow() {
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
            }));
            listener.onADReceive();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
