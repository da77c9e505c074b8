/*
 * Base for one ad network's banner wrap. Each instance owns a FrameLayout container, and
 * subclasses fill it and then call notifyAdReady, which passes that view to the banner listener or
 * reports NO_AD if the view is gone. notifyExtend forwards load results to whatever
 * IExtendCallback was set, so a coordinating wrap can collect them.
 */
package com.vivo.mobilead.unified.banner;

import strings.codec.runtime.decode.impl.ByteStringDecoder;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ResponseBean;

public abstract class ThirdBannerAdWrap extends BaseBannerAdWrap {
    public long adReadyTime;
    public IExtendCallback extendCallback;
    public boolean isBidding = false;
    public FrameLayout bannerView;
    public Activity activity;

    public ThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        // The container exists from construction on, so notifyAdReady reports failure only if this
        // public field is later set to null.
        bannerView = new FrameLayout(activity);
    }

    /**
     * This is the bidding entry point: UnionBannerBiddingAdWrap calls it on each child with the
     * won item and secondEcpm, and never calls loadAd on them.
     */
    public abstract void handleBidResponse(ADItemData adItemData, long secondEcpm);

    public void notifyAdReady() {
        // The time is stamped even when no listener is attached.
        adReadyTime = System.currentTimeMillis();
        if (bannerAdListener != null) {
            if (bannerView != null) {
                bannerAdListener.onAdReady(bannerView);
            } else {
                bannerAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.NO_AD, ByteStringDecoder.decode(new byte[]{}, 126)));
            }
        }
    }

    public void notifyExtend(ResponseBean responseBean){
        if(extendCallback != null){
            extendCallback.onAdLoad(responseBean);
        }
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }
}
