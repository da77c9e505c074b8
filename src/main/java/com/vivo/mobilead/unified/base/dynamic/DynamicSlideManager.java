/*
 * Turns a touch gesture on a template view into a slide event. Each ACTION_DOWN starts a fresh
 * list of raw screen points, and every event adds its point. At ACTION_UP, SlideManager computes
 * the maximum slide distance for the button's direction. onSlide fires only when that distance
 * reaches the threshold and a listener is set. Type, threshold, click area and auto-download
 * should be set before touches arrive.
 */
package com.vivo.mobilead.unified.base.dynamic;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <动态模板的滑动互动：记下模板View上的触摸轨迹，沿按钮方向滑过阈值距离时回调onSlide><br>
 */
public class DynamicSlideManager implements View.OnTouchListener {
    /**
     * Holds only the current gesture's points; the list is cleared on each ACTION_DOWN and is
     * never trimmed during a gesture.
     */
    private final List<Pair<Float, Float>> mCoordinates = new ArrayList<>();
    private final ViewBase mViewBase;
    private DynamicInteractionListener mListener;
    private boolean mAutoDownload;
    private String mClickArea;
    private int mType;
    /**
     * Stays 0 until set, in which case isSlideDistanceReached treats any distance of 0 or more as
     * reached.
     */
    private double mDistanceThreshold;

    public DynamicSlideManager(ViewBase viewBase, View realView, ADItemData adItemData) {
        mViewBase = viewBase;
    }

    public void setAutoDownload(boolean autoDownload) {
        mAutoDownload = autoDownload;
    }

    public void setClickArea(String clickArea) {
        mClickArea = clickArea;
    }

    public void setType(int type) {
        mType = type;
    }

    public void setDistanceThreshold(double distanceThreshold) {
        mDistanceThreshold = distanceThreshold;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        mListener = listener;
    }

    public void clearCoordinateArray() {
        mCoordinates.clear();
    }

    public void addCoordinateArray(Pair<Float, Float> coordinate) {
        mCoordinates.add(coordinate);
    }

    public double getCurrentMaxSlideDistance() {
        return SlideManager.maxSlideDistance(mCoordinates, ActiveButton.isUpward(mType));
    }

    public boolean isSlideDistanceReached(double distance) {
        return distance >= mDistanceThreshold;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearCoordinateArray();
        }
        addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
        // ACTION_CANCEL is not handled, so a cancelled gesture fires nothing and its points remain
        // until the next ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double distance = getCurrentMaxSlideDistance();
            if (isSlideDistanceReached(distance) && mListener != null) {
                // For example, a threshold of 120 and a distance of 150 passes; direction is 1
                // when ActiveButton.isUpward(mType) is true, otherwise -1.
                mListener.onSlide(mViewBase, mAutoDownload, mClickArea, ActiveButton.isUpward(mType) ? 1 : -1,
                        distance, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(),
                        (int) event.getY());
            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the MOVE and UP events coming to this
        // listener.
        return true;
    }
}
