/*
 * Wraps another reward-video listener and forwards each callback to it inside a catch of
 * Throwable. Anything the wrapped listener throws is logged as a warning and never reaches the
 * code that fired the event. Because of this, a null wrapped listener does not crash the caller:
 * each forward throws NullPointerException, which is caught and logged in the same way.
 */
package com.vivo.mobilead.unified.reward;

import protect.strings.runtime.codec.decoder.PrimaryStringDecoder;
import protect.strings.runtime.codec.decoder.SecondaryStringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class SafeUnifiedVivoRewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {
    public static final String TAG = null;
    /**
     * Set only by the constructor and never checked for null; a null here ends up in the catch
     * blocks.
     */
    private UnifiedVivoRewardVideoAdListener mListener;
    public SafeUnifiedVivoRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            // Appending "" turns a null exception message into the text "null", so the log call
            // always gets a non-null string.
            VOpenLog.w(PrimaryStringDecoder.decode(new byte[]{}, 125), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(SecondaryStringDecoder.decode(new byte[]{}, 121), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(PrimaryStringDecoder.decode(new byte[]{}, 99), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        // This runs before the try, so the shared playing flag is cleared even when the wrapped
        // onAdClose throws.
        RequestLimit.from().setPlaying(false);
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(PrimaryStringDecoder.decode(new byte[]{}, 50), e.getMessage() + "");
        }
    }

    @Override
    public void onRewardVerify() {
        try {
            mListener.onRewardVerify();
        } catch (Throwable e) {
            VOpenLog.w(SecondaryStringDecoder.decode(new byte[]{}, 21), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            // Catching Throwable also swallows Errors from the wrapped listener, not just
            // Exceptions.
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(SecondaryStringDecoder.decode(new byte[]{}, 198), e.getMessage() + "");
        }
    }
}
