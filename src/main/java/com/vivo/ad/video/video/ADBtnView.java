/*
 * A pill-shaped button with centred white text that passes each click to a listener along with
 * where the finger was lifted. The touch listener stores the screen and view-local coordinates of
 * each lift. onClick then packs them into an Analysis and hands it to the listener set through
 * setOnAWClickListener, if there is one.
 */
package com.vivo.ad.video.video;

import stringguard.core.internal.codec.decoder.StringDecoder;
import stringguard.core.internal.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

public class ADBtnView extends TextView implements View.OnClickListener, View.OnTouchListener, S9View {
    /**
     * Receives clicks with their Analysis; while it is null, clicks are dropped.
     */
    private OnADWidgetItemClickListener mListener;
    /**
     * Screen coordinates of the last finger lift, while mX and mY hold the same point relative to
     * this view; all four stay 0 until the first lift.
     */
    private int mRawX;
    private int mRawY;
    private int mX;
    private int mY;
    private String labelText = StringDecoder.decode(new byte[]{(byte) 123}, 73);
    private String secondaryText = ByteStringDecoder.decode(new byte[0], 177);
    private String tertiaryText = ByteStringDecoder.decode(new byte[0], 219);

    public ADBtnView(Context context) {
        this(context, null);
    }

    public ADBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click and touch listener, so replacing either from outside stops the
        // coordinate capture or the Analysis reporting.
        setOnClickListener(this);
        setOnTouchListener(this);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ColorUtil.parseColor(ByteStringDecoder.decode(new byte[0], 148)));
        // The 18 dp radius is converted to pixels, so the rounded ends keep the same physical size
        // on every screen density.
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 18.0f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
    }

    public void onClick(View v) {
        // The coordinates come from the lift recorded in onTouch, which runs before the click is
        // delivered; the true flag is passed as is.
        Analysis analysis = Analysis.defaultInit(this.mRawX, this.mRawY, this.mX, this.mY, true, Constants.TriggerAction.CLICK).setNative(v);
        if (this.mListener != null) {
            this.mListener.onClick(v, analysis);
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP; the int casts truncate, so a raw x of 120.7 is stored
        // as 120.
        if (1 == event.getAction()) {
            this.mRawX = (int) event.getRawX();
            this.mRawY = (int) event.getRawY();
            this.mX = (int) event.getX();
            this.mY = (int) event.getY();
        }
        // Returning false leaves the event unconsumed, so the view's own handling still turns the
        // lift into onClick.
        return false;
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        this.mListener = listener;
    }
}
