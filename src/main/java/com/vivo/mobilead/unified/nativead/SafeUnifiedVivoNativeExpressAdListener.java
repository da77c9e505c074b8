/*
 * Wraps another UnifiedVivoNativeExpressAdListener so that anything its callbacks throw is caught
 * and logged as a warning instead of reaching the ad code that called it. Each of the five
 * callbacks forwards its argument unchanged and, when a Throwable is caught, logs that callback's
 * own tag with the message.
 */
package com.vivo.mobilead.unified.nativead;

import obfuscation.text.decoder.runtime.strings.StringDecoder;
import obfuscation.text.decoder.runtime.strings.ByteStringDecoder;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class SafeUnifiedVivoNativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {

    public static final String TAG = null;

    /**
     * If this is null, every callback throws a NullPointerException that is caught and logged, so
     * nothing crashes and nothing is delivered.
     */
    private UnifiedVivoNativeExpressAdListener mListener;

    public SafeUnifiedVivoNativeExpressAdListener(UnifiedVivoNativeExpressAdListener expressAdListener) {
        mListener = expressAdListener;
    }

    @Override
    public void onAdClick(VivoNativeExpressView view) {
        try {
            mListener.onAdClick(view);
        } catch (Throwable th) {
            // Appending an empty string turns a null message into the text "null" rather than
            // passing null to the logger.
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 169), th.getMessage() + "");
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView view) {
        try {
            mListener.onAdClose(view);
        } catch (Throwable th) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 119), th.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable th) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 126), th.getMessage() + "");
        }
    }

    @Override
    public void onAdReady(VivoNativeExpressView view) {
        try {
            mListener.onAdReady(view);
        } catch (Throwable th) {
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 86), th.getMessage() + "");
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView view) {
        try {
            mListener.onAdShow(view);
        } catch (Throwable th) {
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 14), th.getMessage() + "");
        }
    }
}
