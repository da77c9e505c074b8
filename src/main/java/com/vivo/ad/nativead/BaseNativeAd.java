/*
 * Base class for native ads. It keeps the listener it is given and reports an ad type of 5.
 * Subclasses must supply loading. handleVivoResponse ignores its items unless a subclass overrides
 * it.
 */
package com.vivo.ad.nativead;

import secure.strings.codec.runtime.decode.StringDecoder;

import android.content.Context;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

public abstract class BaseNativeAd extends BaseAd {

    public NativeAdListener mAdListener;

    public BaseNativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams);
        this.mAdListener = adListener;
    }

    public abstract void loadAd();

    @Override
    public int getAdType() {
        return 5;
    }

    /**
     * The body is empty, so a subclass that receives parsed ad items must override this method to
     * use them.
     */
    public void handleVivoResponse(List<ADItemData> responses) {

    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{-57}, 243);
    }
}
