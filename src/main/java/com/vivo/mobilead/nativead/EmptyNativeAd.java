/*
 * Native ad loader that never fetches an ad. It builds an error from the constructor's code and
 * message and reports it as a load failure each time loadAd() is called.
 */
package com.vivo.mobilead.nativead;

import stringcrypt.codec.core.text.decode.ByteStringDecoder;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.util.VADLog;

public class EmptyNativeAd extends BaseNativeAdWrap {
    private static final String TAG = null;
    private AdError mVivoAdError;

    public EmptyNativeAd(Activity activity, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener, String errorMessage, int errorCode) {
        super(activity, nativeAdParams, nativeAdListener);
        VADLog.d(ByteStringDecoder.decode(new byte[]{}, 42), ByteStringDecoder.decode(new byte[]{}, 67) + nativeAdParams.getPositionId());
        // The error is built once, so repeated loadAd() calls deliver the same AdError instance to
        // onNoAD.
        mVivoAdError = new AdError(errorCode, errorMessage, null, null);
    }

    @Override
    public void loadAd() {
        // Routed through notifyAdFailure, so the error is logged and is dropped silently when no
        // listener was supplied.
        notifyAdFailure(mVivoAdError);
    }
}
