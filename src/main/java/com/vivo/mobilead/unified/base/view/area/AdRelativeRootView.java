/*
 * Root relative view that, on click, builds an Analysis from the click coordinates and setNative
 * on the tapped view, and forwards it to the widget click listener if present.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

public class AdRelativeRootView extends RelativeRootView implements S8View {
    // Decoded on construction; not read in this class.
    private String firstText = ByteStringDecoder.decode(new byte[]{}, 23);
    private String secondText = StringDecoder.decode(new byte[]{57}, 10);
    private String thirdText = ByteStringDecoder.decode(new byte[]{}, 112);

    public AdRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Not guarded by a try, so an exception from defaultInit or setNative propagates out of
        // onClick and the listener is skipped.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        if(mOnADWidgetClickListener != null){
            mOnADWidgetClickListener.onClick(v,analysis);
        }
    }
}
