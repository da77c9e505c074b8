/*
 * Loads ads for one position through the GDT NativeUnifiedAD and wraps each returned item as a
 * ThirdNativeResponse with its title, description and material mode. Once the host registers a
 * view, each response passes exposure and click events to onShow and onClick. The whole list is
 * stored and reported as a success. A load error is converted to an SDK code and reported as a
 * failure.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.NativeStreamInfoUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <聚合中广点通媒体源的自渲染原生广告：经广点通SDK加载广告数据，每条做成NativeResponse><br>
 */
public class GDTNativeAdWrap extends ThirdNativeAdWrap {

    public GDTNativeAdWrap(Activity activity, NativeAdParams nativeAdParams, NativeAdListener nativeAdListener) {
        super(activity, nativeAdParams, nativeAdListener);
    }

    @Override
    public void loadAdWithBid(String loadParam) {
        NativeUnifiedAD.NativeADUnifiedListener listener = new NativeUnifiedAD.NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                List<NativeResponse> responses = new ArrayList<>();
                for (final NativeUnifiedADData data : list) {
                    responses.add(new ThirdNativeResponse(data.getTitle(), data.getDesc(),
                            NativeStreamInfoUtil.getMaterialModeByGDT(data)) {
                        @Override
                        public void registerView(View view) {
                            // Binding happens only when the host registers a view; without that,
                            // this ad reports no show or click.
                            data.bindAdToView(view, new NativeUnifiedADData.NativeADEventListener() {
                                @Override
                                public void onADExposed() {
                                    onShow();
                                }

                                @Override
                                public void onADClicked() {
                                    onClick();
                                }
                            });
                        }
                    });
                }
                notifyLoaded(responses, new ResponseBean().setMediaSource(ParserField.MediaSource.GDT));
            }

            @Override
            public void onNoAD(AdError error) {
                // The GDT error code is translated by Error.gdtCodeConvert, and the message passes
                // through unchanged.
                notifyFailed(ParserField.MediaSource.GDT, Error.gdtCodeConvert(error.getErrorCode()),
                        error.getErrorMsg());
            }
        };
        // A bid load parameter selects the four-argument constructor; null or empty means a normal
        // request.
        NativeUnifiedAD nativeUnifiedAD = TextUtils.isEmpty(loadParam)
                ? new NativeUnifiedAD(mActivity, mNativeAdParams.getPositionId(), listener)
                : new NativeUnifiedAD(mActivity, mNativeAdParams.getPositionId(), listener, loadParam);
        // At least one ad is always requested: an ad count of 0 or -2 becomes 1, while 3 stays 3.
        nativeUnifiedAD.loadData(Math.max(1, mNativeAdParams.getAdCount()));
    }
}
