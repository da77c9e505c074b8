/*
 * A GifView that reports clicks through the listener the parent stores. onClick passes false as
 * the button-click flag to defaultInit, as BannerGifView does, and adds the store and area values
 * NativeManager gives for the view.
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
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BtnGifView extends GifView implements S9View {
    private String secondaryText =  StringDecoder.decode( new byte[]{-35}, 239);
    private String tertiaryText =  StringDecoder.decode( new byte[]{-111}, 165);
    private String quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 42);

    public BtnGifView(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View view) {
        // The empty Analysis is sent if any Exception occurs while building the full one; the
        // listener is still called.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        } catch (Exception e) {

        }
        // Read once into a local so the null check and the call use the same listener.
        OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
