/*
 * Adapts a vivo bid result to the third-party banner flow. A bid response goes straight to the
 * inherited doVivoAdLoad. Readiness hands the listener the loaded banner view wrapped in a new
 * RelativeLayout. Success or failure becomes a ResponseBean tagged with the vivo media source and
 * passed to notifyExtend.
 */
package com.vivo.mobilead.unified.banner;

import text.codec.util.strings.decoder.StringDecoder;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ResponseBean;

public class VivoThirdBannerAdWrap extends ThirdBannerAdWrap {

    public VivoThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long price) {
        // The bid price travels with the item data into the inherited loading routine; nothing is
        // checked here.
        doVivoAdLoad(itemData, price);
    }

    @Override
    public void notifyAdReady() {
        // Without a listener nothing is reported; a missing banner view is reported as a NO_AD
        // failure instead of ready.
        if (bannerAdListener != null) {
            if (bannerAdView != null) {
                // A new container is built on each call, so the banner view gains a parent here.
                RelativeLayout contentView = new RelativeLayout(context);
                contentView.addView(bannerAdView);
                bannerAdListener.onAdReady(contentView);
            } else {
                bannerAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 151)));
            }
        }
    }

    @Override
    public void notifyFailed(@NonNull AdError error) {
        // Failure details, including the show-priority list, are copied from the AdError so the
        // receiving filter task can record them.
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(error.getADID())
                .setToken(error.getToken())
                .setShowPriority(error.getShowPriority())
                .setCode(error.getErrorCode())
                .setError(error.getErrorMsg()));
    }

    @Override
    public void notifySuccess() {
        // Success details come from adItemData, which must already be loaded; unlike failure, the
        // request id is set and no code or message.
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

}
