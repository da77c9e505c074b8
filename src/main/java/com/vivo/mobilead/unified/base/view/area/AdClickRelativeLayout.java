/*
 * Relative layout that reports taps as ad clicks: onClick packs the click coordinates mRawX,
 * mRawY, mX and mY into an Analysis, adds the store parameter and area that NativeManager gives
 * for the tapped view, and passes it with the view to the widget click listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdClickRelativeLayout extends ClickRelativeLayout implements S8View {
    // Decoded on construction; not read in this class.
    private String firstText = ByteStringDecoder.decode(new byte[]{}, 122);
    private String secondText = ByteStringDecoder.decode(new byte[]{}, 40);
    private String thirdText = StringDecoder.decode(new byte[]{120}, 77);

    public AdClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Starts as a blank Analysis so the listener still gets one if any step below throws. The
        // variable is reassigned only after the whole chain returns, so a failure midway leaves no
        // partly filled result.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
