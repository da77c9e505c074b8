/*
 * An AdInstallView that, on click, first calls addDownload with the parent's mAdItemData and then
 * reports a button click. The Analysis carries the parent's stored touch coordinates, speed and
 * angle of -1.0, and the store and area values NativeManager gives for the view. Both steps happen
 * only when the parent's mListener is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

public class BtnAdInstallView extends AdInstallView implements S9View {
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;

    /**
     * The constructors do not chain to one another, so each sets the three fields on its own; a
     * change to one must be made in all three.
     */
    public BtnAdInstallView(Context context) {
        super(context);
        secondaryText =  ByteStringDecoder.decode( new byte[]{}, 155);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 137);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 54);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // addDownload runs before the Analysis is built and outside the try block, so an
            // exception from it ends onClick before the click is reported.
            addDownload(mAdItemData);
            // This empty Analysis is the fallback if any Throwable comes from defaultInit or the
            // NativeManager lookups.
            Analysis analysis = new Analysis();
            try {
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setSpeed(-1.0)
                        .setAngle(-1.0)
                        .setStoreParam(NativeManager.from().handlerJump(view))
                        .setArea(NativeManager.from().getArea(view));
            } catch (Throwable t) {

            }
            mListener.onClick(view, analysis);
        }
    }

    public BtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        secondaryText =  StringDecoder.decode( new byte[]{-27}, 215);
        tertiaryText =  StringDecoder.decode( new byte[]{4}, 48);
        quaternaryText =  ByteStringDecoder.decode( new byte[]{}, 163);
    }

    public BtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        secondaryText =  ByteStringDecoder.decode( new byte[]{}, 154);
        tertiaryText =  ByteStringDecoder.decode( new byte[]{}, 189);
        quaternaryText =  StringDecoder.decode( new byte[]{67}, 118);
    }
}
