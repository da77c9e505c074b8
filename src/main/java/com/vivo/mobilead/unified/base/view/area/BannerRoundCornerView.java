/*
 * A RoundCornerView that tracks its own touch position and turns a click into an ad-click report.
 * onTouchEvent records where the finger lifted. Because the constructor registers the view as its
 * own click listener, onClick then reads those coordinates into an Analysis. It forwards that
 * Analysis to the single listener set through setOnADWidgetClickListener. All coordinates stay 0
 * until the first ACTION_UP arrives.
 */
package com.vivo.mobilead.unified.base.view.area;

import runtime.text.codec.strings.decoder.StringDecoder;
import runtime.text.codec.strings.decoder.ByteStringDecoder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

public class BannerRoundCornerView extends RoundCornerView implements View.OnClickListener, S1View {
    /**
     * These hold the position of the last ACTION_UP, relative to this view (mX, mY) and to the
     * screen (mRawX, mRawY), cut to int.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private String primaryText = StringDecoder.decode( new byte[]{-85}, 154);
    private String secondaryText =  ByteStringDecoder.decode( new byte[]{}, 92);
    private String tertiaryText = ByteStringDecoder.decode( new byte[]{}, 221);

    public BannerRoundCornerView(Context context) {
        super(context);
        // Registering itself is what routes clicks into onClick below; setting another click
        // listener later would bypass the ad-click report.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This empty Analysis is sent if any Exception occurs while building the full one, so the
        // listener is still called once per click.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis
                    .defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setArea(NativeManager.from().getArea(view))
                    .setStoreParam(NativeManager.from().handlerJump(view));
        } catch (Exception e) {
        }
        OnADWidgetItemClickListener mOnADWidgetClickListener = this.mOnADWidgetClickListener;
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release point is kept, and it is stored before super.onTouchEvent runs, because
        // that call is what can trigger the click. For example, a lift at x=12.7 stores mX=12.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener mListener) {
        // Only one listener is kept; a later call replaces it, and null turns reporting off.
        this.mOnADWidgetClickListener = mListener;
    }
}
