/*
 * Provides a GifView for video ads. Its click handler reports an Analysis, built from the
 * inherited touch coordinates and the clicked view, to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class VideoGifView extends GifView implements S7View {

    private String firstText;

    private String secondText;

    private String thirdText;

    public VideoGifView(Context context, int radius) {
        super(context, radius);

        this.firstText = ByteStringDecoder.decode(new byte[]{}, 60);
        this.secondText = StringDecoder.decode(new byte[]{-74}, 130);
        this.thirdText = StringDecoder.decode(new byte[]{-109}, 166);
    }

    @Override
    public void onClick(View focus) {
        // Unlike EndingCardGifView, there is no try block and no NativeManager lookup here;
        // setNative(focus) supplies the view details. Any exception from the chain propagates out
        // of onClick before the listener is reached.
        Analysis analysisBean = Analysis.defaultInit(mRawX,
                mRawY,
                mX,
                mY,
                false,
                Constants.TriggerAction.CLICK).setNative(focus);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(focus, analysisBean);
        }
    }
}
