/*
 * Adapts a NativeAd to the BaseNativeAdWrap notifications. The constructor gives NativeAd an inner
 * listener that forwards loads, errors, clicks and shows to notifyAdSuccess, notifyAdFailure,
 * notifyAdClick and notifyAdShow, and loadAd starts the load.
 */
package com.vivo.mobilead.nativead;

import encoded.strings.text.codec.runtime.StringDecoder;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

public class VivoNativeAdWrap extends BaseNativeAdWrap {

    private static final String TAG = "VivoNativeAdWrap";

    private NativeAd mNativeAd;

    public VivoNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params, listener);

        // The caller's listener goes only to the base class, so every NativeAd event passes
        // through this wrap's notify methods before reaching it.
        mNativeAd = new NativeAd(activity, params,
                new NativeAdListener() {

                    @Override
                    public void onADLoaded(List<NativeResponse> list) {
                        notifyAdSuccess(list);
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // Only a non-null error is logged; notifyAdFailure is still called with
                        // whatever value arrived, null included.
                        if (error != null) {
                            VOpenLog.d(TAG, StringDecoder.decode(new byte[]{}, 99) + error.getErrorCode()
                                    + StringDecoder.decode(new byte[]{}, 148) + error.getErrorMsg());
                        }
                        notifyAdFailure(error);
                    }

                    @Override
                    public void onClick(NativeResponse response) {
                        notifyAdClick(response);
                    }

                    @Override
                    public void onAdShow(NativeResponse response) {
                        notifyAdShow(response);
                    }
                });

    }

    @Override
    public void loadAd() {
        if (mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }
}
