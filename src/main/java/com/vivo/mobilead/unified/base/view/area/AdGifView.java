/*
 * GIF view that reports taps as ad clicks. onClick builds an Analysis from the click coordinates,
 * the NativeManager store parameter and the area of the tapped view, then passes it to the widget
 * click listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdGifView extends GifView implements S8View {
    // Decoded on construction; not read in this class.
    private String firstText = ByteStringDecoder.decode(new byte[]{}, 44);
    private String secondText = StringDecoder.decode(new byte[]{-7}, 202);
    private String thirdText = ByteStringDecoder.decode(new byte[]{}, 238);

    /**
     * The radius goes unchanged to GifView.
     */
    public AdGifView(Context context, int radius) {
        super(context, radius);
    }

    @Override
    public void onClick(View v) {

        // Blank fallback: if the chain throws, the listener still receives this empty Analysis
        // rather than nothing.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));

        } catch (Exception e) {
        }

        // If no listener is set, the built Analysis is discarded.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
