package com.kwad.sdk.api;

import standin.adnetwork.AdPlaceholder;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's load manager. A load builds a placeholder ad for the scene and answers on the
 * main thread; it answers onError when the SDK is not initialized or the position id is not a positive number.
 */
public class KsLoadManager {
    static final int ERROR_NOT_INIT = 3001;
    static final int ERROR_BAD_POS_ID = 3002;

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> list);
    }

    private interface ErrorListener {
        void onError(int code, String msg);
    }

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(scene, listener::onError)) {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene));
            }
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(scene, listener::onError)) {
                // Always exactly one ad, whatever count the scene asks for; the SDK returns up to
                // the requested number and can report no fill.
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd(scene)));
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(scene, listener::onError)) {
                listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd(scene)));
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(scene, listener::onError)) {
                listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd(scene)));
            }
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!refused(scene, listener::onError)) {
                listener.onNativeAdLoad(Collections.singletonList(new PlaceholderNativeAd(scene)));
            }
        });
    }

    /** The token a bidding request carries for this scene: app id and position id; null while not initialized. */
    public String getBidRequestToken(KsScene scene) {
        return KsAdSDK.isInitSuccess() ? KsAdSDK.getAppId() + "|" + scene.getPosId() : null;
    }

    /** Answers onError, and returns true, for a request that can't be served. */
    private static boolean refused(KsScene scene, ErrorListener listener) {
        if (!KsAdSDK.isInitSuccess()) {
            listener.onError(ERROR_NOT_INIT, "KsAdSDK is not initialized");
            return true;
        }
        if (scene.getPosId() <= 0) {
            listener.onError(ERROR_BAD_POS_ID, "bad position id " + scene.getPosId());
            return true;
        }
        return false;
    }
}
