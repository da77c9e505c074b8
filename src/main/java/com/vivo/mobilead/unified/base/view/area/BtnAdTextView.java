/*
 * An AdTextView that reports button clicks. onClick assembles an Analysis setter by setter from
 * the parent's stored touch coordinates, a button-click flag, the CLICK trigger and the clicked
 * view. It then gives it to the listener the parent keeps.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BtnAdTextView extends AdTextView implements S9View {
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;

    /**
     * The constructors do not chain to one another, so each sets the three fields on its own; a
     * change to one must be made in all three.
     */
    public BtnAdTextView(Context context) {
        super(context);
        secondaryText =  ByteStringDecoder.decode( new byte[]{}, 119);
        tertiaryText =  StringDecoder.decode( new byte[]{84}, 96);
        quaternaryText =  StringDecoder.decode( new byte[]{94}, 107);
    }

    @Override
    public void onClick(View view) {
        // Built with a plain constructor and setters rather than defaultInit, and with no
        // try/catch, so a failure in setNative leaves onClick before the listener runs.
        Analysis analysis = new Analysis()
                .setRawX(mRawX).setRawY(mRawY)
                .setX(mX).setY(mY)
                .setBtnClick(true)
                .setTriggerAction(Constants.TriggerAction.CLICK)
                .setNative(view);

        // The parent's field here is spelled mOnAdWidgetClickListener, with a lower-case d. It is
        // read once into a local, so the check and the call see the same reference.
        OnADWidgetItemClickListener mOnAdWidgetClickListener = this.mOnAdWidgetClickListener;
        if (mOnAdWidgetClickListener != null) {
            mOnAdWidgetClickListener.onClick(view, analysis);
        }
    }

    public BtnAdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        secondaryText =  StringDecoder.decode( new byte[]{-12}, 198);
        tertiaryText =  StringDecoder.decode( new byte[]{-5}, 207);
        quaternaryText =  StringDecoder.decode( new byte[]{46}, 27);
    }

    public BtnAdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secondaryText =  ByteStringDecoder.decode( new byte[]{}, 210);
        tertiaryText =  StringDecoder.decode( new byte[]{-102}, 174);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 38);
    }
}
