/*
 * Base for single-source splash wraps: the constructor builds a match-parent FrameLayout that
 * subclasses fill with their ad view. Load results leave through notifyExtend to an
 * IExtendCallback, and notifyAdReady later hands the container to the splash listener.
 */
package com.vivo.mobilead.unified.splash;

import encoded.strings.text.codec.util.StringDecoder;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ResponseBean;

public abstract class ThirdSplashAdWrap extends BaseSplashAdWrap {

    public FrameLayout splashView;
    public Activity activity;
    /**
     * Stays false unless a subclass takes a bid path; subclasses pass it into their reports.
     */
    public boolean isBidding = false;
    public IExtendCallback extendCallback;

    public ThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        splashView = new FrameLayout(activity);
        splashView.setLayoutParams(layoutParams);
    }

    public void notifyAdReady(){
        // showTime is stamped only when the container reaches the listener; a missing container
        // turns into a NO_AD failure.
        if (splashAdListener != null && splashView != null) {
            splashAdListener.onAdReady(splashView);
            showTime = System.currentTimeMillis();
        } else {
            if (splashAdListener != null)
                splashAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 255)));
        }
    }
    public void notifyExtend(ResponseBean bean){
        // With no callback the bean is dropped, which is what happens after the union wrap clears
        // it on the winning wrap.
        if (extendCallback != null) {
            extendCallback.onAdLoad(bean);
        }
    }
    /**
     * 处理竞价
     */
    public abstract void handleBidResponse(ADItemData adItemData, long startTime);

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        this.extendCallback = callback;
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener listener) {
        splashAdListener = listener;
    }
}
