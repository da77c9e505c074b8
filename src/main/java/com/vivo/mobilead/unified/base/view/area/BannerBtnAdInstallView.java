/*
 * Banner install button that acts only when a listener is present. It first calls addDownload with
 * the current ad item data. It then reports the click with an Analysis built from the touch
 * coordinates, button click area 1, a speed of -1.0 and the NativeManager area and store
 * parameter.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

public class BannerBtnAdInstallView extends AdInstallView implements S2View {
    // Decoded on construction; not read in this class.
    private String firstText = StringDecoder.decode(new byte[]{39}, 22);
    private String secondText = StringDecoder.decode(new byte[]{-90}, 146);
    private String thirdText = StringDecoder.decode(new byte[]{-66}, 139);

    public BannerBtnAdInstallView(Context context) {
        // The shorter constructors fill in null attrs and a 0 defStyleAttr, so only the
        // three-argument one calls super.
        this(context, null);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // With no mListener the tap does nothing at all, not even addDownload.
        if (mListener != null) {
            addDownload(mAdItemData);
            // Catching Throwable keeps errors, not only exceptions, from stopping the callback. On
            // any failure the listener gets this blank Analysis.
            Analysis analysis = new Analysis();
            try {
                // Passes true as the fifth argument, where the non-button views in this package
                // pass false.
                analysis= Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setBtnClickArea(1)
                    .setSpeed(-1.0)
                    .setSpeed(-1.0)
                    .setArea(NativeManager.from().getArea(v))
                    .setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable t) {
            }
            // Runs whether or not the build succeeded, so every tap with a listener reports a
            // click.
            mListener.onClick(v, analysis);
        }
    }

}
