/*
 * Five-element linear layout for banners, declared as an S1View. On click it builds an Analysis
 * from the click coordinates and setNative on the tapped view, and forwards it to the widget click
 * listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class BannerFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S1View {
    // Decoded on construction; not read in this class.
    private String firstText = ByteStringDecoder.decode(new byte[]{}, 200);
    private String secondText = ByteStringDecoder.decode(new byte[]{}, 203);
    private String thirdText = StringDecoder.decode(new byte[]{91}, 111);

    public BannerFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built outside any try. If defaultInit or setNative throws, the exception leaves onClick
        // and the listener is never called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        if(mOnADWidgetClickListener != null){
            mOnADWidgetClickListener.onClick(v,analysis);
        }
    }
}
