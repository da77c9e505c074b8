/*
 * Adapts BaseNativeExpressAdWrap to the ThirdNativeExpressAdWrap contract by delegating to it. The
 * constructor builds the inner wrapper with this class's listener and sends its extend callbacks
 * to notifyExtend. loadAd checks initialisation before delegating, while handleBidResponse goes
 * straight to doVivoAdLoad. The request id and ad-ready time go to the inner wrapper, and listener
 * events reach mAdListener when one is set.
 */
package com.vivo.mobilead.unified.nativeexpress;

import obfuscation.strings.runtime.decode.codec.ByteStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ResponseBean;

public class VivoThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    /**
     * Does the real loading and rendering; this class only adapts its callbacks.
     */
    private final BaseNativeExpressAdWrap mNativeExpressAdWrap;

    public VivoThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        // Field initialisers run right after super returns, so mNativeExpressAdListener is already
        // set when passed here.
        mNativeExpressAdWrap = new BaseNativeExpressAdWrap(mContext, mAdParams, mNativeExpressAdListener);
        mNativeExpressAdWrap.setExtendCallback(new IExtendCallback() {
            @Override
            public void onAdLoad(ResponseBean response) {
                // Load results from the inner wrapper surface through this wrapper's notifyExtend.
                notifyExtend(response);
            }
        });
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long reqTime) {
        // No initialisation check here, unlike loadAd; the bid data goes straight to the inner
        // wrapper.
        mNativeExpressAdWrap.doVivoAdLoad(adItemData, reqTime);
    }

    private UnifiedVivoNativeExpressAdListener mNativeExpressAdListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView nativeExpressView) {
            // A ready view is only stored for later use; mAdListener is not told.
            mNativeExpressView = nativeExpressView;
        }

        @Override
        public void onAdShow(VivoNativeExpressView nativeExpressView) {
            if (mAdListener != null) {
                mAdListener.onAdShow(nativeExpressView);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView nativeExpressView) {
            if (mAdListener != null) {
                mAdListener.onAdClose(nativeExpressView);
            }
        }

        @Override
        public void onAdFailed(VivoAdError adError) {
            if (mAdListener != null) {
                mAdListener.onAdFailed(adError);
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView nativeExpressView) {
            if (mAdListener != null) {
                mAdListener.onAdClick(nativeExpressView);
            }
        }
    };

    @Override
    public void loadAd() {
        // An uninitialised VivoAdHelper, missing context or params, or an empty position id fails
        // with NO_AD without reaching the inner wrapper.
        if (!VivoAdHelper.from().isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO)
                    .setCode(Error.ClientAdErrorCode.NO_AD)
                    .setError(ByteStringDecoder.decode(new byte[]{}, 33))
                    .setSuccess(false));
            return;
        }
        mNativeExpressAdWrap.loadAd();
    }

    @Override
    public void setReqId(String reqId) {
        // The id goes to the inner wrapper, which makes the requests, rather than being stored on
        // this object.
        mNativeExpressAdWrap.setReqId(reqId);
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        mNativeExpressAdWrap.setAdReadyTime(adReadyTime);
    }

}
