/*
 * An ADButton whose clicks are reported as button clicks. onClick builds an Analysis from the
 * parent's stored touch coordinates with the button flag set and speed and angle set to -1.0. It
 * adds the store and area values NativeManager gives for the view, then passes it to the parent's
 * listener. It implements S9View like the other Btn views in this package.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

public class BtnADButton extends ADButton implements S9View {
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;

    /**
     * The constructors do not chain to one another, so each sets the three fields on its own; a
     * change to one must be made in all three.
     */
    public BtnADButton(Context context) {
        super(context);
        secondaryText =  StringDecoder.decode( new byte[]{12}, 62);
        tertiaryText =  StringDecoder.decode( new byte[]{0}, 52);
        quaternaryText =  StringDecoder.decode( new byte[]{92}, 105);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, nothing is built and NativeManager is not consulted.
        if (mOnADWidgetClickListener != null) {
            // If any step of the chain throws, this empty Analysis is sent instead, so the
            // listener is still called once per click.
            Analysis analysis = new Analysis();
            try {
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setSpeed(-1.0)
                        .setAngle(-1.0)
                        .setStoreParam(NativeManager.from().handlerJump(view))
                        .setArea(NativeManager.from().getArea(view));
            } catch (Throwable t) {

            }
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    public BtnADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        secondaryText =  ByteStringDecoder.decode( new byte[]{}, 109);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 66);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 58);
    }

    public BtnADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secondaryText =  ByteStringDecoder.decode( new byte[]{}, 183);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 75);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 108);
    }
}
