/*
 * ADImageView that measures how far a finger travels across it in one gesture, in dp, and reports
 * a WIPE click through the widget listener once that path length reaches a threshold. ACTION_DOWN
 * resets the distance, each ACTION_MOVE adds the step length, and ACTION_UP is swallowed after a
 * wipe; other touches fall through to the parent's handling, which covers ordinary taps.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

/**
 * Description: <刮刮乐图片：手指在图上划过的路程（dp）达到阈值时，以擦除（WIPE）触发点击；只是点一下时按普通点击><br>
 */
public class WipeImageView extends ADImageView {

    private OnADWidgetItemClickListener mWipeListener;
    private float mDistanceThreshold;
    private double mDistance;
    private float mLastX;
    private float mLastY;
    private boolean mWiped;

    public WipeImageView(Context context) {
        super(context);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener onADWidgetClickListener) {
        super.setOnADWidgetClickListener(onADWidgetClickListener);
        // Keeps its own copy of the listener so the wipe path can call the same one the parent
        // uses for taps.
        mWipeListener = onADWidgetClickListener;
    }

    /**
     * 触发擦除所需划过的路程（dp）
     */
    public void setDistanceThreshold(float distanceThreshold) {
        mDistanceThreshold = distanceThreshold;
    }

    /**
     * 本次手势已划过的路程（dp）
     */
    public double getDistance() {
        return mDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDistance = 0;
                mWiped = false;
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float density = getResources().getDisplayMetrics().density;
                // Step length in pixels divided by density gives dp: moving 30px right and 40px
                // down on a density-2 screen adds 50 / 2 = 25.
                mDistance += Math.hypot(event.getX() - mLastX, event.getY() - mLastY) / density;
                mLastX = event.getX();
                mLastY = event.getY();
                // mWiped makes the WIPE report fire at most once per gesture; with the threshold
                // left at its default of 0 the first move already triggers it.
                if (!mWiped && mDistance >= mDistanceThreshold) {
                    mWiped = true;
                    if (mWipeListener != null) {
                        mWipeListener.onClick(this, Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(),
                                (int) event.getX(), (int) event.getY(), false, Constants.TriggerAction.WIPE));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a wipe the release is consumed without calling super, so the same gesture
                // is not also reported as a tap.
                if (mWiped) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
