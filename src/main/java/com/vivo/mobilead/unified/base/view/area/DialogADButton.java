/*
 * An ADButton in the S6View group that reports clicks as button clicks. When the parent's listener
 * is set, onClick builds an Analysis from the parent's stored touch coordinates and attaches the
 * clicked view through setNative. There is no try/catch, so an exception while building leaves
 * onClick without calling the listener.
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
import com.vivo.mobilead.nnative.viewcallback.S6View;

public class DialogADButton extends ADButton implements S6View {
    private String primaryText;
    private String tertiaryText;
    private String quaternaryText;

    /**
     * The constructors do not chain to one another, so each sets the three fields on its own; a
     * change to one must be made in all three.
     */
    public DialogADButton(Context context) {
        super(context);
        primaryText =  ByteStringDecoder.decode( new byte[]{}, 134);
        tertiaryText =  StringDecoder.decode( new byte[]{27}, 47);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 148);
    }

    @Override
    public void onClick(View view) {
        // The check comes first, so with no listener no Analysis is built at all.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY
                    , true, Constants.TriggerAction.CLICK)
                    .setNative(view);
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    public DialogADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        primaryText =  StringDecoder.decode( new byte[]{-78}, 131);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 12);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 209);
    }

    public DialogADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        primaryText =  StringDecoder.decode( new byte[]{-27}, 212);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 176);
        quaternaryText =  StringDecoder.decode( new byte[]{21}, 32);
    }
}
