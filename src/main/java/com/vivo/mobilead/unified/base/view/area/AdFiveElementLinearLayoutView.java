/*
 * Five-element linear layout that turns a tap into an Analysis from the click coordinates plus
 * setNative on the tapped view, and hands it to the widget click listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S8View {
    // Decoded on construction; not read in this class.
    private String firstText = ByteStringDecoder.decode(new byte[]{}, 54);
    private String secondText = ByteStringDecoder.decode(new byte[]{}, 224);
    private String thirdText = ByteStringDecoder.decode(new byte[]{}, 56);

    public AdFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // This build is not wrapped in a try. An exception from defaultInit or setNative leaves
        // onClick before the listener is called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        if(mOnADWidgetClickListener != null){
            mOnADWidgetClickListener.onClick(v,analysis);
        }
    }
}
