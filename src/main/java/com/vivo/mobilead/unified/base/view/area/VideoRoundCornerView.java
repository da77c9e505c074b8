/*
 * Provides a RoundCornerView for video ads that reports clicks to its widget click listener with
 * an Analysis built from the touch coordinates and the clicked view. It offers the three standard
 * view constructors; each forwards to RoundCornerView before setting the three text fields. Unlike
 * the sibling views, it reads rawX, rawY, x, y and onADWidgetClickListener without the m prefix,
 * because those are the names RoundCornerView provides.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

public class VideoRoundCornerView extends RoundCornerView implements S7View {

    private String firstText;

    private String secondText;

    private String thirdText;

    public VideoRoundCornerView(Context context) {
        super(context);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 121);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 206);
        this.thirdText = StringDecoder.decode(new byte[]{-46}, 231);
    }

    /**
     * This form is the one used for inflation from XML, so it sets the same three fields as the
     * other constructors.
     */
    public VideoRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 48);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 12);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 88);
    }

    public VideoRoundCornerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 222);
        this.secondText = StringDecoder.decode(new byte[]{62}, 10);
        this.thirdText = StringDecoder.decode(new byte[]{105}, 92);
    }

    @Override
    public void onClick(View focus) {
        // The false flag matches the other non-button views; only the install button passes true.
        // The Analysis is built before the listener check, so it is created on every click, even
        // with no listener.
        Analysis analysisBean = Analysis.defaultInit(rawX,
                rawY,
                x,
                y,
                false,
                Constants.TriggerAction.CLICK).setNative(focus);

        if (onADWidgetClickListener != null) {
            onADWidgetClickListener.onClick(focus, analysisBean);
        }
    }
}
