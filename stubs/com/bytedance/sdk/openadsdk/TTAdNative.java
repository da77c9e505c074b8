package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import standin.adnetwork.AdPlaceholder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TT (Pangle) ad SDK's loader. A load builds placeholder ads from the slot and answers on the main
 * thread; it answers onError when the SDK is not initialized or the slot has no code id.
 */
public class TTAdNative {
    static final int ERROR_NOT_INIT = 1001;
    static final int ERROR_NO_CODE_ID = 1002;

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    private interface ErrorListener {
        void onError(int code, String message);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        // No network request is made, so every slot with a code id fills; the real SDK can also
        // answer with a no-fill error.
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(adSlot, listener::onError)) {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.getAdCount(); i++) {
                    ads.add(new TTNativeExpressAd(context, adSlot));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(adSlot, listener::onError)) {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.getAdCount(); i++) {
                    ads.add(new TTFeedAd(adSlot));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(adSlot, listener::onError)) {
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd(adSlot);
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(adSlot, listener::onError)) {
                TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }

    /**
     * onTimeout is never called here; the SDK calls it when a splash load runs past its timeout.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(adSlot, listener::onError)) {
                listener.onSplashAdLoad(new TTSplashAd(context, adSlot));
            }
        });
    }

    /** Answers onError, and returns true, for a request that can't be served. */
    private static boolean refused(AdSlot adSlot, ErrorListener listener) {
        if (!TTAdSdk.isInitSuccess()) {
            listener.onError(ERROR_NOT_INIT, "TTAdSdk is not initialized");
            return true;
        }
        if (TextUtils.isEmpty(adSlot.getCodeId())) {
            listener.onError(ERROR_NO_CODE_ID, "empty code id");
            return true;
        }
        return false;
    }
}
