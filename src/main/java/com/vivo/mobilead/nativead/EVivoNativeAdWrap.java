/*
 * Adapts the SDK's own NativeAd to the aggregation wrapper. An anonymous NativeAd subclass stores
 * the identifiers of the first returned item in mResponseBean. Its listener passes load, failure,
 * show and click on to the ThirdNativeAdWrap notify methods. A bid win skips the network request
 * and feeds the bid item straight into handleVivoResponse.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Collections;
import java.util.List;

/**
 * Description: <聚合中vivo媒体源的自渲染原生广告：经NativeAd向广告服务器请求，或接过竞价回包中的广告><br>
 */
public class EVivoNativeAdWrap extends ThirdNativeAdWrap {

    /**
     * Set in handleVivoResponse and then handed to notifyLoaded when the load callback fires.
     */
    private ResponseBean mResponseBean;

    private final NativeAd mNativeAd;

    public EVivoNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        super(activity, nativeAdParams, nativeAdListener);
        mNativeAd = new NativeAd(activity, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> nativeResponseList) {
                notifyLoaded(nativeResponseList, mResponseBean);
            }

            @Override
            public void onNoAD(AdError error) {
                // Failure goes through notifyExtend directly, not notifyFailed, so the bean can
                // carry the ad id, token and show priority taken from the error.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                        .setId(error.getADID()).setToken(error.getToken()).setShowPriority(error.getShowPriority())
                        .setCode(error.getErrorCode()).setError(error.getErrorMsg()));
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                notifyAdShow(nativeResponse);
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                notifyAdClick(nativeResponse);
            }
        }) {
            @Override
            public void handleVivoResponse(List<ADItemData> responses) {
                // Assumes at least one item, since an empty list throws here. The bean is built
                // before super.handleVivoResponse runs, so it reflects this response.
                ADItemData first = responses.get(0);
                mResponseBean = new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                        .setId(first.getAdId()).setToken(first.getToken()).setShowPriority(first.getShowPriority())
                        .setReqId(first.getRequestID());
                super.handleVivoResponse(responses);
            }
        };
    }

    /**
     * vivo的广告向广告服务器请求，不带加载参数
     */
    @Override
    public void loadAdWithBid(String loadParam) {
        // loadParam is ignored. The request id is set before loadAd so the request carries it.
        mNativeAd.setReqId(reqId);
        mNativeAd.loadAd();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        // Replaces the base version, which would call loadAdWithBid, and uses the bid item itself
        // as the response.
        mNativeAd.handleVivoResponse(Collections.singletonList(adItemData));
    }
}
