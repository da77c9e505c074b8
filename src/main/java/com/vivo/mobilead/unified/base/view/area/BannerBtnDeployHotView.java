/*
 * Banner deploy-hot button that turns a tap into an Analysis from the click coordinates and the
 * NativeManager store parameter and area for the tapped view. It passes the Analysis to the widget
 * click listener when one is set. Its three constructors each call the matching DeployHotView
 * constructor directly and then assign the decoded fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

public class BannerBtnDeployHotView extends DeployHotView implements S2View {
    // Decoded in the constructors; not read in this class.
    private String firstText;
    private String secondText;
    private String thirdText;

    public BannerBtnDeployHotView(Context context) {
        // No this(...) chaining: each constructor goes straight to DeployHotView, so its field
        // assignments run only once.
        super(context);
        firstText = StringDecoder.decode(new byte[]{-19}, 220);
        secondText = ByteStringDecoder.decode(new byte[]{}, 156);
        thirdText = ByteStringDecoder.decode(new byte[]{}, 68);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        // Passes attrs, which may be null, to DeployHotView.
        super(context, attrs);
        firstText = StringDecoder.decode(new byte[]{-103}, 168);
        secondText = StringDecoder.decode(new byte[]{38}, 18);
        thirdText = StringDecoder.decode(new byte[]{0}, 53);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The defStyleAttr value goes unchanged to DeployHotView.
        super(context, attrs, defStyleAttr);
        firstText = ByteStringDecoder.decode(new byte[]{}, 58);
        secondText = ByteStringDecoder.decode(new byte[]{}, 108);
        thirdText = StringDecoder.decode(new byte[]{-46}, 231);
    }

    @Override
    public void onClick(View v) {
        // Blank fallback: any exception from the chain leaves this empty Analysis for the
        // listener.
        Analysis analysis = new Analysis();
        try {
            // Passes true as the fifth argument, like the banner install button, while the plain
            // layout views here pass false.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        // No listener means the built Analysis is dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v,analysis);
        }
    }
}
