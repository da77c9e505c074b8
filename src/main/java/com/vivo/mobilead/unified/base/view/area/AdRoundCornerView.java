/*
 * Rounded view that records where each touch is released and reports that position as an ad click.
 * onTouchEvent saves raw and local coordinates on ACTION_UP before passing the event to the
 * superclass, which is where a standard View turns ACTION_UP into a click. onClick then builds an
 * Analysis from those saved values plus the NativeManager area and store parameter. It passes the
 * Analysis to the listener set through setOnADWidgetClickListener. The four coordinate fields are
 * the state shared by the two handlers.
 */
package com.vivo.mobilead.unified.base.view.area;

import stringguard.runtime.support.text.codec.StringDecoder;
import stringguard.runtime.support.text.codec.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

public class AdRoundCornerView extends RoundCornerView implements View.OnClickListener,S8View {

    /**
     * Null until setOnADWidgetClickListener is called; while null, clicks are not reported.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * mX and mY hold view-relative coordinates, and mRawX and mRawY hold screen coordinates, of
     * the last ACTION_UP, truncated to int. All four stay 0 until the first release.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    // Decoded in the constructors; not read in this class.
    private String firstText;
    private String secondText;
    private String thirdText;

    public AdRoundCornerView(Context context) {
        super(context);
        firstText = ByteStringDecoder.decode(new byte[]{}, 232);
        secondText = StringDecoder.decode(new byte[]{66}, 113);
        thirdText = ByteStringDecoder.decode(new byte[]{}, 65);
        // Only this constructor registers the view as its own click listener; the AttributeSet
        // constructors below do not.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Blank fallback kept if the chain throws. Here getArea is evaluated before handlerJump,
        // the reverse of the other views in this package that call both.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setArea(NativeManager.from().getArea(v))
                    .setStoreParam(NativeManager.from().handlerJump(v));
        } catch (Exception e) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded, so a drag reports where the finger lifted. For example,
        // getRawX 540.8 and getX 20.3 are stored as 540 and 20 by the int casts.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();

        }
        // Coordinates are saved before this call so that a click dispatched from it reads the
        // current tap. The event is always passed on and its result returned, so recording never
        // consumes a touch.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener mOnADWidgetClickListener) {
        // Replaces any earlier listener. Passing null stops onClick from notifying anyone.
        this.mOnADWidgetClickListener = mOnADWidgetClickListener;
    }

    /**
     * Does not call setOnClickListener(this), so onClick runs here only if a caller registers this
     * view as the click listener.
     */
    public AdRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder.decode(new byte[]{-27}, 212);
        secondText = StringDecoder.decode(new byte[]{-42}, 229);
        thirdText = StringDecoder.decode(new byte[]{-33}, 234);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstText = StringDecoder.decode(new byte[]{-92}, 149);
        secondText = StringDecoder.decode(new byte[]{103}, 84);
        thirdText = ByteStringDecoder.decode(new byte[]{}, 93);
    }


}
