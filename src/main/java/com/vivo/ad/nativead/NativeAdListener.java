/*
 * Callbacks for native ads: one load result, either a list or an error, then exposure and click
 * events per response.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Description: <自渲染原生广告的回调：加载到的广告、失败、曝光与点击><br>
 */
public interface NativeAdListener {

    void onADLoaded(List<NativeResponse> nativeResponseList);

    void onNoAD(AdError error);

    void onAdShow(NativeResponse nativeResponse);

    void onClick(NativeResponse nativeResponse);
}
