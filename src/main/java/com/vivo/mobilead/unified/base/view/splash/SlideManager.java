/*
 * Turns a full-size transparent overlay into a slide detector for ads whose active button is a
 * slide type. addSlideLayerIfNeed creates the manager and the overlay and hands the manager to the
 * action view manager. The overlay's touch events feed the coordinate list, which is cleared on
 * down and grows on every event. On lift, the largest vertical travel in the button's direction is
 * compared with a pixel threshold, and a slide that reaches it goes to
 * InteractionListener.onSlide.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <滑动互动：在广告上铺一层透明滑动层，记下触摸轨迹，沿按钮方向滑过阈值距离时回调onSlide><br>
 */
public class SlideManager implements ISlideManager, View.OnTouchListener {
    private final List<Pair<Float, Float>> mCoordinates = new ArrayList<>();
    private final InteractionListener mListener;
    private final ActiveButton mActiveButton;
    /** 滑动阈值，像素 */
    private final double mDistanceThreshold;

    private SlideManager(InteractionListener listener, ActiveButton activeButton, float modules) {
        mListener = listener;
        mActiveButton = activeButton;
        TriggerThreshold threshold = activeButton.getTriggerThreshold();
        // The pixel threshold is the configured distance times DensityUtils.getModules, so
        // distance 50 and modules 3 give 150. With no configured threshold, a default
        // TriggerThreshold supplies the distance.
        mDistanceThreshold = (threshold == null ? new TriggerThreshold() : threshold).getDistance() * modules;
    }

    /**
     * 广告的互动按钮是滑动类时，在parent上铺滑动层（先去掉旧的一层），并交给按钮管理共用轨迹
     *
     * @return 滑动层的id，没有滑动层时为-1
     */
    public static int addSlideLayerIfNeed(InteractionListener listener, int slideViewId, ADItemData adItemData,
                                          Context context, ViewGroup parent, VivoActionViewManager actionViewManager) {
        if (parent == null) {
            return -1;
        }
        // The old layer is removed before any other check, so a call that returns -1 still leaves
        // the parent without an overlay. Callers pass back the id returned last time.
        View old = slideViewId == -1 ? null : parent.findViewById(slideViewId);
        if (old != null) {
            parent.removeView(old);
        }
        ActiveButton activeButton = adItemData == null ? null : adItemData.getActiveButton();
        // No overlay is added when the ad has no slide button or the action view manager reports
        // the default action view.
        if (activeButton == null || !activeButton.isSlideType()
                || (actionViewManager != null && actionViewManager.isDefaultActionView())) {
            return -1;
        }
        SlideManager manager = new SlideManager(listener, activeButton, DensityUtils.getModules(context));
        View layer = new View(context);
        layer.setId(ViewUtils.generateViewId());
        layer.setOnTouchListener(manager);
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (actionViewManager != null) {
            actionViewManager.setSlideManager(manager);
        }
        return layer.getId();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clearCoordinateArray();
        }
        // Raw screen coordinates are kept, and the down event is recorded too, so the first point
        // is where the finger started.
        addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double distance = getCurrentMaxSlideDistance(mActiveButton);
            if (isSlideDistanceReached(distance) && mListener != null) {
                mListener.onSlide(view, new Analysis()
                        .setDirection(isUpward(mActiveButton) ? 1 : -1)
                        .setDistance(distance)
                        .setRawX((int) event.getRawX())
                        .setRawY((int) event.getRawY())
                        .setX((int) event.getX())
                        .setY((int) event.getY())
                        .setTriggerAction(Constants.TriggerAction.SLIDE)
                        .setNative(view));
            }
        }
        // Consuming every event keeps the move and up events coming to this layer.
        return true;
    }

    private static boolean isUpward(ActiveButton activeButton) {
        return ActiveButton.isUpward(activeButton.getType());
    }

    @Override
    public void clearCoordinateArray() {
        mCoordinates.clear();
    }

    @Override
    public void addCoordinateArray(Pair<Float, Float> coordinate) {
        mCoordinates.add(coordinate);
    }

    @Override
    public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
        return activeButton == null ? 0 : maxSlideDistance(mCoordinates, isUpward(activeButton));
    }

    /**
     * @return 从第一个点沿滑动方向（upward为向上，否则向下）滑过的最大距离
     */
    public static double maxSlideDistance(List<Pair<Float, Float>> coordinates, boolean upward) {
        if (coordinates.isEmpty()) {
            return 0;
        }
        // Only Y is measured: the result is the furthest point past the start in the chosen
        // direction, never negative because max starts at 0. For a start of 800 with points 750,
        // 600 and 650, upward gives 200 and downward gives 0.
        float startY = coordinates.get(0).second;
        double max = 0;
        for (Pair<Float, Float> point : coordinates) {
            max = Math.max(max, upward ? startY - point.second : point.second - startY);
        }
        return max;
    }

    @Override
    public boolean isSlideDistanceReached(double distance) {
        // Inclusive: a distance equal to the threshold counts as reached.
        return distance >= mDistanceThreshold;
    }
}
