/*
 * An image interstitial dialog that adds nothing to InterstitialDialog. Its constructor passes
 * every argument through unchanged, so layout, clicks and media callbacks all come from the
 * parent.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;

import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <Android 11以下的图片插屏弹框：与InterstitialDialog同一个弹框><br>
 */
public class UnifiedInterstitialDialog extends InterstitialDialog {

    /**
     * Arguments keep the parent's order, and version is forwarded as given.
     */
    public UnifiedInterstitialDialog(Context context, ADItemData itemData, NormalAppInfo normalAppInfo,
                                     SimpleAdInfo simpleAdInfo, String sourceAppend,
                                     OnADWidgetItemClickListener onADWidgetClickListener,
                                     IMediaCallbackImpl mediaCallback, int version) {
        super(context, itemData, normalAppInfo, simpleAdInfo, sourceAppend, onADWidgetClickListener, mediaCallback,
                version);
    }
}
