/*
 * Loads native ads through the Kuaishou SDK for one position and wraps each as a
 * ThirdNativeResponse, whose show and click come from the SDK's interaction listener. The position
 * id must parse to a positive long and the SDK must be initialised. Otherwise a KS_NO_AD failure
 * is reported without making any request. A bid load parameter is added to the scene when one is
 * present.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <聚合中快手媒体源的自渲染原生广告：经快手SDK加载原生广告，每条做成NativeResponse><br>
 */
public class KsNativeAdWrap extends ThirdNativeAdWrap {

    public KsNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        super(activity, nativeAdParams, nativeAdListener);
    }

    @Override
    public void loadAdWithBid(String loadParam) {
        long posId;
        try {
            // Example: "123" gives 123, while "abc", an empty id or a null id all give 0, because
            // Long.parseLong throws NumberFormatException for each of them.
            posId = Long.parseLong(mNativeAdParams.getPositionId());
        } catch (NumberFormatException e) {
            posId = 0;
        }
        if (!KSAdManagerHolder.isInit() || posId <= 0) {
            // The message is null because no SDK call was made.
            notifyFailed(ParserField.MediaSource.KS, Error.ClientAdErrorCode.KS_NO_AD, null);
            return;
        }
        KsScene.Builder builder = new KsScene.Builder(posId);
        if (!TextUtils.isEmpty(loadParam)) {
            // Set only for a bid load; a normal request leaves the scene with just the position
            // id.
            builder.setBidResponseV2(loadParam);
        }
        KsAdSDK.getLoadManager().loadNativeAd(builder.build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Kuaishou codes are mapped by Error.kwaiCodeConvert before they are reported.
                notifyFailed(ParserField.MediaSource.KS, Error.kwaiCodeConvert(code), msg);
            }

            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                List<NativeResponse> responses = new ArrayList<>();
                for (final KsNativeAd ad : list) {
                    responses.add(new ThirdNativeResponse(ad.getAppName(), ad.getAdDescription(),
                            NativeStreamInfoUtil.getMaterialModeByKs(ad)) {
                        @Override
                        public void registerView(View view) {
                            // Callbacks only start once the host registers a view for this ad.
                            ad.registerViewForInteraction(view, new KsNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, KsNativeAd ad) {
                                    onClick();
                                }

                                @Override
                                public void onAdShow(KsNativeAd ad) {
                                    onShow();
                                }
                            });
                        }
                    });
                }
                notifyLoaded(responses, new ResponseBean().setMediaSource(ParserField.MediaSource.KS));
            }
        });
    }
}
