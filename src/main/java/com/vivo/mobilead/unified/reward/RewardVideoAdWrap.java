/*
 * Runs the base class's show step and turns any Exception from it into an onAdFailed callback
 * carrying a video error. The exception is not rethrown, and the playing state in RequestLimit is
 * cleared first.
 */
package com.vivo.mobilead.unified.reward;

import protect.strings.runtime.codec.decoder.PrimaryStringDecoder;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.config.Error;

public class RewardVideoAdWrap extends BaseRewardVideoAdWrap {
    public RewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener adListener) {
        super(context, adParams);
        // The base class reads this field when reporting show events, and the catch below reads it
        // too.
        this.rewardVideoAdListener = adListener;
    }
    @Override
    public void showAd(Activity activity) {
        try {
            super.showAd(activity);
        } catch(Exception e){
            RequestLimit.from().setPlaying(false);
            // With no listener, the failure ends here silently.
            if(rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(Error.ClientAdErrorCode.VIVO_VIDEO_ERROR, PrimaryStringDecoder.decode(new byte[]{}, 198)));
            }
        }
    }
}
