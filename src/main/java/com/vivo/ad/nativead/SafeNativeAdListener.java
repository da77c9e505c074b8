/*
 * Wraps another NativeAdListener and forwards each of its four callbacks to it. Any Throwable
 * thrown by the wrapped listener is caught, and only its message is logged as a warning, so a
 * failing callback never propagates back to the caller.
 */
package com.vivo.ad.nativead;

import secure.strings.codec.runtime.decode.StringDecoder;
import secure.strings.codec.runtime.decode.ByteStringDecoder;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

public class SafeNativeAdListener implements NativeAdListener{
    public static final String TAG = null;
    private NativeAdListener mListener;

    public SafeNativeAdListener(NativeAdListener listener){
        // The listener is stored as given. If it is null, every forwarded call throws a
        // NullPointerException, which is then caught and logged.
        mListener = listener;
    }

    @Override
    public void onADLoaded(List<NativeResponse> nativeResponseList) {
        try {
            mListener.onADLoaded(nativeResponseList);
        }catch (Throwable e){
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of passing null to the logger.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 40), "" + e.getMessage());
        }
    }

    @Override
    public void onNoAD(AdError error) {
        try {
            mListener.onNoAD(error);
        }catch (Throwable e){
            VOpenLog.w(ByteStringDecoder.decode(new byte[]{}, 141), "" + e.getMessage());
        }
    }

    @Override
    public void onAdShow(NativeResponse nativeResponse) {
        try {
			mListener.onAdShow(nativeResponse);
		} catch (Throwable e) {
			VOpenLog.w(StringDecoder.decode(new byte[]{}, 200), "" + e.getMessage());
		}
    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
    	try {
            mListener.onClick(nativeResponse);
        }catch (Throwable e){
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 247), "" + e.getMessage());
        }
    }
}
