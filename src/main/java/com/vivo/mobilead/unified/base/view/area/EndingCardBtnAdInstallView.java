/*
 * Provides an install button for an ending card. When it is clicked and a listener is set, it
 * records a download for the current ad item, then reports the click with an Analysis of the touch
 * coordinates and the tapped area. The three constructors match those of AdInstallView; each fills
 * the three text fields from StringDecoder or ByteStringDecoder after the superclass is built.
 * onClick relies on mRawX, mRawY, mX, mY, mAdItemData and mListener from AdInstallView.
 */
package com.vivo.mobilead.unified.base.view.area;

import textguard.runtime.internal.codec.decode.StringDecoder;
import textguard.runtime.internal.codec.decode.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

public class EndingCardBtnAdInstallView extends AdInstallView implements S4View {

    private String firstText;

    private String secondText;

    private String thirdText;

    public EndingCardBtnAdInstallView(Context context) {
        super(context);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 208);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 18);
        this.thirdText = StringDecoder.decode(new byte[]{54}, 5);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstText = StringDecoder.decode(new byte[]{-89}, 150);
        this.secondText = StringDecoder.decode(new byte[]{-10}, 196);
        this.thirdText = StringDecoder.decode(new byte[]{-77}, 128);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.firstText = ByteStringDecoder.decode(new byte[]{}, 57);
        this.secondText = ByteStringDecoder.decode(new byte[]{}, 162);
        this.thirdText = ByteStringDecoder.decode(new byte[]{}, 63);
    }

    @Override
    public void onClick(View focus) {
        // With no listener nothing happens: neither addDownload nor the report runs, so a download
        // is recorded only when something will receive the click.
        if (mListener != null) {
            addDownload(mAdItemData);
            // A plain Analysis is created first so that the listener still receives an object if
            // building the detailed one throws.
            Analysis analysisBean = new Analysis();
            try {
                // The true flag sets this view apart from the other views here, which pass false.
                // Angle and speed are set to -1 and the button click area to 1. If getArea or
                // handlerJump throws, the whole chain is dropped and the default Analysis is kept.
                analysisBean = Analysis.defaultInit(mRawX,
                        mRawY,
                        mX,
                        mY,
                        true,
                        Constants.TriggerAction.CLICK)
                        .setAngle(-1).setSpeed(-1).setBtnClickArea(1)
                        .setArea(NativeManager.from().getArea(focus))
                        .setStoreParam(NativeManager.from().handlerJump(focus));
            } catch (Throwable t) {
                // keep the default analysis
            }
            mListener.onClick(focus, analysisBean);
        }
    }
}
