/*
 * Wraps a caller's float icon listener so that an exception thrown by any callback is caught and
 * logged as a warning instead of reaching the ad code. Each method forwards to the same wrapped
 * listener inside its own try block.
 */
package com.vivo.mobilead.unified.icon;

import strings.strings.strings.codec.codec.StringDecoder;
import strings.strings.strings.codec.codec.ByteStringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

public class SafeUnifiedVivoFloatIconAdListener implements UnifiedVivoFloatIconAdListener {

    public static final String TAG = null;
    /**
     * If this is null, every call throws, and the catch blocks log it.
     */
    private UnifiedVivoFloatIconAdListener mListener;

    public SafeUnifiedVivoFloatIconAdListener(UnifiedVivoFloatIconAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            // Appending "" turns a null message into the text "null" instead of passing null to
            // the logger.
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 2), e.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable e) {
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 52), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 194), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 191), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 136), e.getMessage() + "");
        }
    }
}
