/*
 * Delivers a load failure to the listener of each ad format (interstitial, reward video, exit
 * float, float icon) by posting onAdFailed to the main thread through MainHandlerManager. A null
 * listener means nothing is posted. The public methods differ only in listener type and all go
 * through runOnUIThread.
 */
package com.vivo.mobilead.unified.base.util;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Description: <把失败告知各广告形式的监听：在主线程回调，监听为空时不回调><br>
 */
public class ErrorHelper {

    public static void interstitialError(final UnifiedVivoInterstitialAdListener listener, final VivoAdError error) {
        if (listener != null) {
            runOnUIThread(() -> listener.onAdFailed(error));
        }
    }

    public static void rewardVideoError(final UnifiedVivoRewardVideoAdListener listener, final VivoAdError error) {
        if (listener != null) {
            runOnUIThread(() -> listener.onAdFailed(error));
        }
    }

    public static void exitFloatError(final UnifiedVivoExitAdListener listener, final VivoAdError error) {
        if (listener != null) {
            runOnUIThread(() -> listener.onAdFailed(error));
        }
    }

    public static void floaticonError(final UnifiedVivoFloatIconAdListener listener, final VivoAdError error) {
        if (listener != null) {
            runOnUIThread(() -> listener.onAdFailed(error));
        }
    }

    /**
     * Wraps the callback in a SafeRunnable and hands it to the UI thread, so the listener is
     * called later on the main thread and not during the caller's own call, whichever thread that
     * caller is on.
     */
    private static void runOnUIThread(final Runnable callback) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                callback.run();
            }
        });
    }
}
