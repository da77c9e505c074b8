/*
 * The vivo source inside the aggregated interstitial. A bid response sets the load type and starts
 * the vivo load. Success records the ready time before the shared success path. A failure goes to
 * the interstitial listener when one is set, and otherwise to the base failure path.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * Description: <聚合插屏中的vivo广告源：向广告服务器请求并加载素材，结果告知过滤任务；
 * 选中后的展示、点击与关闭走BaseInterstitialAdWrap><br>
 */
public class VivoThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public VivoThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, @NonNull ADItemData itemData, long timestamp) {
        // Set before the load starts, so the bid's material type is in place for it.
        loadType = materialType;
        doVivoAdLoad(itemData, timestamp);
    }

    @Override
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
        notifyAdSuccess();
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // With a listener, the error goes straight to the media as a VivoAdError. Without one,
        // notifyAdFailed receives the original AdError.
        if (interstitialListener != null) {
            interstitialListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            notifyAdFailed(adError);
        }
    }
}
