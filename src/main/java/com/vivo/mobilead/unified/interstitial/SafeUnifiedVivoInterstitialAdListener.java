/*
 * Wraps an interstitial ad listener so that each of its five callbacks is passed straight to it
 * inside a try block, and any Throwable the listener raises is logged as a warning instead of
 * reaching the caller. The wrapped listener is the only state, set once at construction.
 */
package com.vivo.mobilead.unified.interstitial;

import stringcodec.core.internal.text.decode.StringDecoder;
import stringcodec.core.internal.text.decode.ByteStringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

/**
 * Forwards callbacks to the wrapped listener and logs anything it throws instead of propagating it.
 */
public class SafeUnifiedVivoInterstitialAdListener implements UnifiedVivoInterstitialAdListener {

    public static final String TAG = null;
    /**
     * Set only by the constructor; if it is null, every callback throws a NullPointerException
     * that the matching catch block logs.
     */
    private UnifiedVivoInterstitialAdListener mListener;

    public SafeUnifiedVivoInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable throwable) {
            // Appending an empty string turns a null exception message into the text "null", so
            // the logger never receives a null message.
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 104), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable throwable) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 252), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable throwable) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 106), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            // The error object is forwarded unchanged, so the wrapped listener sees exactly what
            // the caller passed, null included.
            mListener.onAdFailed(error);
        } catch (Throwable throwable) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 13), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable throwable) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 106), throwable.getMessage() + "");
        }
    }
}
