/*
 * Builds a vertical panel with a bold title, a description and a row of two equal-width text
 * actions, and forwards a tap on either action to an ActionClickListener together with the touch
 * position. dispatchTouchEvent stores the ACTION_UP position before any child sees the event, so
 * the click handlers read the coordinates of that same release. The panel never hides or removes
 * itself; what a tap leads to is up to the listener.
 */
package com.vivo.mobilead.unified.base.view;

import stringguard.runtime.internal.codec.decoder.StringDecoder;
import stringguard.runtime.internal.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.util.DensityUtils;

public class CloseView extends LinearLayout {
  /**
   * Fixed texts for the title, the description and the two actions, set once when the class loads.
   */
  private static final String TITLE = StringDecoder.decode(new byte[]{}, 169);
  private static final String DESC = ByteStringDecoder.decode(new byte[]{}, 223);
  private static final String ACTION_LEFT = StringDecoder.decode(new byte[]{}, 64);
  private static final String ACTION_RIGHT = ByteStringDecoder.decode(new byte[]{}, 84);

  private TextView tvTitle;
  private TextView tvDesc;
  private TextView tvLeft;
  private TextView tvRight;

  /**
   * Last ACTION_UP position: mX and mY are relative to this panel, and mRawX and mRawY are on
   * screen.
   */
  private int mX;
  private int mY;
  private int mRawX;
  private int mRawY;
  /**
   * Receives both action taps; while it is null, taps are ignored.
   */
  private ActionClickListener actionClickListener;

  public CloseView(Context context) {
    super(context);
    setOrientation(VERTICAL);
    // 20dp of padding on all four sides.
    int pad = DensityUtils.dip2px(context, 20);
    setPadding(pad, pad, pad, pad);
    setGravity(Gravity.CENTER_HORIZONTAL);

    tvTitle = new TextView(context);
    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    tvTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    tvTitle.setTextColor(Color.BLACK);
    tvTitle.setText(TITLE);
    tvTitle.setGravity(Gravity.CENTER);
    addView(tvTitle, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    tvDesc = new TextView(context);
    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
    tvDesc.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 210)));
    tvDesc.setText(DESC);
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = DensityUtils.dip2px(context, 13.33f);
    addView(tvDesc, layoutParams);

    LinearLayout layout = new LinearLayout(context);
    layout.setOrientation(HORIZONTAL);
    LayoutParams llp = new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    // A 34.67dp gap above the action row.
    llp.topMargin = DensityUtils.dip2px(context, 34.67f);

    tvLeft = new TextView(context);
    tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
    tvLeft.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 212)));
    tvLeft.setText(ACTION_LEFT);
    tvLeft.setGravity(Gravity.CENTER);
    LayoutParams tvLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Both actions have weight 1 and the same base width, so the row splits into two equal halves.
    tvLp.weight = 1;
    layout.addView(tvLeft, tvLp);
    tvLeft.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports the left action with the last release position and a CLICK trigger; nothing
        // happens if no listener is set.
        if (actionClickListener != null) {
          CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
          actionClickListener.onLeftClick(info, Constants.TriggerAction.CLICK);
        }
      }
    });

    tvRight = new TextView(context);
    tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
    tvRight.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 176)));
    tvRight.setText(ACTION_RIGHT);
    tvRight.setGravity(Gravity.CENTER);
    LayoutParams tvRp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    tvRp.weight = 1;
    layout.addView(tvRight, tvRp);
    tvRight.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports the right action in the same way; the panel stays shown either way.
        if (actionClickListener != null) {
          CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
          actionClickListener.onRightClick(info, Constants.TriggerAction.CLICK);
        }
      }
    });
    addView(layout, llp);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      mX = (int) event.getX();
      mY = (int) event.getY();
      mRawX = (int) event.getRawX();
      mRawY = (int) event.getRawY();
    }
    return super.dispatchTouchEvent(event);
  }

  public void setActionClickListener(ActionClickListener actionClickListener) {
    this.actionClickListener = actionClickListener;
  }
}
