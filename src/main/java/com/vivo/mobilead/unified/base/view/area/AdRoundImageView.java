/*
 * Rounded image view that reports taps as ad clicks: onClick builds an Analysis from the click
 * coordinates, the NativeManager store parameter and the area of the tapped view, and hands it to
 * the widget click listener if set. The three constructors only pass their radius or attributes to
 * RoundImageView and assign the decoded fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdRoundImageView extends RoundImageView implements S8View {
    // Decoded in the constructors; not read in this class.
    private String firstText;
    private String secondText;
    private String thirdText;

    /**
     * Takes one int radius; the float[] constructor below takes an array instead. Both pass their
     * value unchanged to RoundImageView.
     */
    public AdRoundImageView(Context context, int radius) {
        super(context, radius);
        firstText = StringDecoder.decode(new byte[]{123}, 74);
        secondText = ByteStringDecoder.decode(new byte[]{}, 88);
        thirdText = ByteStringDecoder.decode(new byte[]{}, 83);
    }

    @Override
    public void onClick(View v) {
        // Stays blank if building throws, because the assignment happens only after the whole
        // chain returns.
        Analysis analysis = new Analysis();
        try {
                analysis= Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }

        // With no listener the click is not reported.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    /**
     * The array is handed unchanged to RoundImageView; how its entries are used is decided there.
     */
    public AdRoundImageView(Context context, float[] radius) {
        super(context, radius);
        firstText = ByteStringDecoder.decode(new byte[]{}, 254);
        secondText = ByteStringDecoder.decode(new byte[]{}, 81);
        thirdText = StringDecoder.decode(new byte[]{109}, 88);
    }

    /**
     * The constructor used when the view is built from attributes.
     */
    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = ByteStringDecoder.decode(new byte[]{}, 21);
        secondText = StringDecoder.decode(new byte[]{26}, 41);
        thirdText = ByteStringDecoder.decode(new byte[]{}, 167);
    }


}
