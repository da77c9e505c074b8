/*
 * Base for native ad loaders that report outcomes to a NativeAdListener. Subclasses implement
 * loadAd() and report results through the notify methods, each of which forwards to the matching
 * listener callback. Every callback is skipped when no listener was given. The constructor takes
 * the position id from the NativeAdParams and passes it to BaseAdWrap.
 */
package com.vivo.mobilead.nativead;

import stringcrypt.codec.core.text.decode.StringDecoder;
import stringcrypt.codec.core.text.decode.ByteStringDecoder;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

public abstract class BaseNativeAdWrap extends BaseAdWrap {
    private static final String TAG = null;
    public NativeAdListener mAdListener;
    public NativeAdParams mNativeAdParams;

    public BaseNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        // nativeAdParams is dereferenced here, so null params throw a NullPointerException before
        // either field is assigned.
        super(activity, nativeAdParams.getPositionId(), null);
        mAdListener = nativeAdListener;
        mNativeAdParams = nativeAdParams;
    }

    public abstract void loadAd();

    public void notifyAdClick(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onClick(nativeResponse);
        }
    }

    /**
     * Logs the error at debug level only when it is non-null, then passes it to onNoAD. A null
     * error is still forwarded to the listener; it is just not logged.
     */
    public void notifyAdFailure(AdError adError) {
        if (adError != null) {
            VADLog.d(ByteStringDecoder.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 138) + adError);
        }
        if (mAdListener != null) {
            mAdListener.onNoAD(adError);
        }
    }

    public void notifyAdShow(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onAdShow(nativeResponse);
        }
    }

    public void notifyAdSuccess(List<NativeResponse> list) {
        if (mAdListener != null) {
            mAdListener.onADLoaded(list);
        }
    }

    /**
     * Does nothing here, so the ready time is discarded unless a subclass overrides this method.
     */
    public void setAdReadyTime(long readyTime) {
    }
}
