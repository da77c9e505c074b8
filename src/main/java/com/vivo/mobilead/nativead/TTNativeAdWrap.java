/*
 * Loads feed ads through the Toutiao SDK and wraps each as a ThirdNativeResponse. Once the host
 * registers a view, the SDK reports show and click through the interaction listener. If the SDK is
 * not initialised, a TT_NO_AD failure is reported at once and no request is made. The slot carries
 * the position id as its code id, an ad count of at least one and, for a bid load, the bid
 * parameter.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <聚合中头条媒体源的自渲染原生广告：经头条SDK加载信息流广告，每条做成NativeResponse><br>
 */
public class TTNativeAdWrap extends ThirdNativeAdWrap {

    public TTNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        super(activity, nativeAdParams, nativeAdListener);
    }

    @Override
    public void loadAdWithBid(String loadParam) {
        if (!TTAdManagerHolder.isInit()) {
            // No SDK call was made, so the message is null.
            notifyFailed(ParserField.MediaSource.TT, Error.ClientAdErrorCode.TT_NO_AD, null);
            return;
        }
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(mNativeAdParams.getPositionId())
                .setAdCount(Math.max(1, mNativeAdParams.getAdCount()));
        if (!TextUtils.isEmpty(loadParam)) {
            // Only a non-empty bid parameter is attached; null means a normal request.
            builder.withBid(loadParam);
        }
        // The native loader is created from the wrap's activity on every load.
        TTAdManagerHolder.get().createAdNative(mActivity).loadFeedAd(builder.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Toutiao codes go through Error.ttCodeConvert, and the message is kept.
                notifyFailed(ParserField.MediaSource.TT, Error.ttCodeConvert(code), message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                List<NativeResponse> responses = new ArrayList<>();
                for (final TTFeedAd ad : ads) {
                    responses.add(new ThirdNativeResponse(ad.getTitle(), ad.getDescription(),
                            NativeStreamInfoUtil.getMaterialModeByTT(ad)) {
                        @Override
                        public void registerView(View view) {
                            ad.registerViewForInteraction(view, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    onClick();
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    onShow();
                                }
                            });
                        }
                    });
                }
                // The success bean names only the media source. The responses are kept for the
                // time this source is chosen.
                notifyLoaded(responses, new ResponseBean().setMediaSource(ParserField.MediaSource.TT));
            }
        });
    }
}
