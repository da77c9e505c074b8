/*
 * Wraps a caller's banner listener so that any Throwable thrown from one of its five callbacks is
 * logged as a warning through VOpenLog instead of reaching the ad code that invoked it.
 */
package com.vivo.mobilead.unified.banner;

import app.strings.codec.runtime.decoder.StringDecoder;
import app.strings.codec.runtime.decoder.ByteStringDecoder;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

/**
 * 用户侧listener包装类
 *
 */
public class SafeUnifiedVivoBannerAdListener implements UnifiedVivoBannerAdListener {
    public static final String TAG = null;
    private UnifiedVivoBannerAdListener mListener;

    /**
     * @param listener 用户侧listener
     */
    public SafeUnifiedVivoBannerAdListener(UnifiedVivoBannerAdListener listener) {
        // Not null-checked; with a null listener each callback throws NullPointerException, which
        // the catch blocks log like any other failure.
        mListener = listener;
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            // Concatenating with an empty string turns a null exception message into the text
            // "null" instead of passing null to the logger.
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 190), "" + e.getMessage());
        }
    }

    @Override
    public void onAdReady(@NonNull View view) {
        try {
            mListener.onAdReady(view);
        } catch (Throwable e) {
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 2), "" + e.getMessage());
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 70), "" + e.getMessage());
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 21), "" + e.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 17), "" + e.getMessage());
        }
    }
}
