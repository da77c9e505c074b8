/*
 * Provides a GIF view for ending cards that reports clicks with an Analysis. The Analysis carries
 * the touch coordinates, plus the store parameters and area that NativeManager derives from the
 * clicked view. Its only constructor passes the context and corner radius to GifView and then
 * fills the three text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

public class EndingCardGifView extends GifView implements S3View {

    private String firstText;

    private String secondText;

    private String thirdText;

    public EndingCardGifView(Context context, int radius) {
        super(context, radius);
        this.firstText = StringDecoder.decode(new byte[]{-51}, 254);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 27);
        this.thirdText = StringDecoder.decode(new byte[]{8}, 61);
    }

    @Override
    public void onClick(View focus) {
        // If defaultInit, handlerJump or getArea throws, this default Analysis is kept, so the
        // listener still gets an object after a failure.
        Analysis analysisBean = new Analysis();
        try {
            analysisBean = Analysis.defaultInit(mRawX,
                    mRawY,
                    mX,
                    mY,
                    false,
                    Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(focus))
                    .setArea(NativeManager.from().getArea(focus));
        } catch (Throwable t) {
            // keep the default analysis
        }
        // The listener check comes only after the Analysis work, so handlerJump and getArea run on
        // every click even when no listener is set.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(focus, analysisBean);
        }
    }
}
