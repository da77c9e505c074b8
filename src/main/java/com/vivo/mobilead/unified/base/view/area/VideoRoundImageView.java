/*
 * Provides a RoundImageView for video ads that reports clicks with an Analysis of the touch
 * coordinates and the clicked view. Its three constructors cover a single corner radius, a radii
 * array and XML inflation. Each one forwards to RoundImageView and then sets the three text
 * fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

public class VideoRoundImageView extends RoundImageView implements S7View {

    private String firstText;

    private String secondText;

    private String thirdText;

    public VideoRoundImageView(Context context, int radius) {
        super(context, radius);
        this.firstText = StringDecoder.decode(new byte[]{-89}, 150);
        this.secondText = StringDecoder.decode(new byte[]{10}, 62);
        this.thirdText = StringDecoder.decode(new byte[]{-112}, 165);
    }

    /**
     * The radii array is passed to RoundImageView unchanged; this class does not check its length
     * or values.
     */
    public VideoRoundImageView(Context context, float[] radii) {
        super(context, radii);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 175);
        this.secondText = StringDecoder.decode(new byte[]{-38}, 238);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 72);
    }

    public VideoRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 218);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 35);
        this.thirdText = StringDecoder.decode(new byte[]{8}, 61);
    }

    @Override
    public void onClick(View focus) {
        // This is the same chain as in VideoGifView. With no try block, a failure in defaultInit
        // or setNative escapes onClick and the listener is not called.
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
