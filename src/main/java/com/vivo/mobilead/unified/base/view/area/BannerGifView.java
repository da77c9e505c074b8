/*
 * Makes a GIF view report a click on it as an ad click. onClick builds an Analysis from the touch
 * coordinates the parent class stores and marks it as a non-button click. It adds the store and
 * area values that NativeManager gives for the view, then passes the Analysis and the view to the
 * listener the parent class holds.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BannerGifView extends GifView implements S1View {
    private String primaryText = ByteStringDecoder.decode( new byte[]{}, 121);
    private String secondaryText =  StringDecoder.decode( new byte[]{43}, 25);
    private String tertiaryText = ByteStringDecoder.decode( new byte[]{}, 180);

    public BannerGifView(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View view) {
        // Starts as an empty Analysis so the listener still gets an object if building the full
        // one throws. Any Throwable from defaultInit or from the NativeManager lookups is
        // swallowed, and this empty value is sent instead.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        } catch (Throwable t) {

        }
        // Reads the field once into a local, so the null check and the call use the same
        // reference.
        OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
