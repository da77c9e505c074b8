/*
 * Provides a relative layout for ending cards that reports clicks. onClick builds an Analysis from
 * the touch coordinates it inherits from ClickRelativeLayout and from the clicked view, then
 * passes it to the widget click listener if one is set. The constructor fills the three text
 * fields from the decoders after the superclass constructor.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class EndingCardClickRelativeLayout extends ClickRelativeLayout implements S3View {

    private String firstText;

    private String secondText;

    private String thirdText;

    public EndingCardClickRelativeLayout(Context context) {
        super(context);

        this.firstText = StringDecoder.decode(new byte[]{91}, 104);
        this.secondText = StringDecoder.decode(new byte[]{-42}, 226);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 179);
    }

    @Override
    public void onClick(View focus) {
        // The Analysis is built before the null check, so it is created even when no listener is
        // set. Unlike EndingCardGifView, this chain has no try block, so an exception from
        // defaultInit or setNative propagates out of onClick.
        Analysis analysisBean = Analysis.defaultInit(mRawX,
                mRawY,
                mX,
                mY,
                false,
                Constants.TriggerAction.CLICK)
                .setNative(focus);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(focus, analysisBean);
        }
    }
}
