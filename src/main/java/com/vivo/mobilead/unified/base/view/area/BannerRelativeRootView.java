/*
 * A RelativeRootView that reports clicks as non-button ad clicks. onClick fills an Analysis with
 * the touch coordinates kept by the parent class, attaches the clicked view through setNative, and
 * hands both to the listener the parent stores.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

public class BannerRelativeRootView extends RelativeRootView implements S1View {
    private String primaryText =  StringDecoder.decode( new byte[]{-127}, 176);
    private String secondaryText =  ByteStringDecoder.decode( new byte[]{}, 121);
    private String tertiaryText =  StringDecoder.decode( new byte[]{-116}, 184);

    public BannerRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Unlike most views here, there is no try/catch and no empty fallback. If defaultInit or
        // setNative throws, the exception leaves onClick and the listener is not called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY,
                false, Constants.TriggerAction.CLICK).setNative(view);
        OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
