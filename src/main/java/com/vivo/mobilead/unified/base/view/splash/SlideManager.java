package com.vivo.mobilead.unified.base.view.splash;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: <滑动互动：在广告图上铺一层透明的滑动层，记下一次触摸的轨迹（同时作为互动按钮的ISlideManager），
 * 滑过的最大距离（dp）达到互动按钮的阈值时以滑动（SLIDE）触发InteractionListener.onSlide><br>
 */
public class SlideManager implements ISlideManager {

    /**
     * 互动按钮没有给出滑动阈值时的距离（dp）
     */
    public static final float DEFAULT_SLIDE_DISTANCE = 10f;

    private final List<Pair<Float, Float>> coordinates = new ArrayList<>();
    private final float density;
    private final float threshold;

    public SlideManager(Context context, ActiveButton activeButton) {
        density = context.getResources().getDisplayMetrics().density;
        threshold = activeButton != null && activeButton.getTriggerThreshold() != null
                ? activeButton.getTriggerThreshold().getDistance() : DEFAULT_SLIDE_DISTANCE;
    }

    /**
     * 互动按钮为滑动类型时，去掉旧的滑动层（oldLayerId），在parent上铺一层新的，并把轨迹交给互动按钮
     *
     * @return 滑动层的id；不需要滑动层时为oldLayerId
     */
    public static int addSlideLayerIfNeed(final InteractionListener listener, int oldLayerId, ADItemData adItemData,
                                          Context context, ViewGroup parent, VivoActionViewManager actionViewManager) {
        final ActiveButton activeButton = adItemData == null ? null : adItemData.getActiveButton();
        if (activeButton == null || !activeButton.isSlideType() || parent == null || context == null) {
            return oldLayerId;
        }
        if (oldLayerId != -1) {
            View oldLayer = parent.findViewById(oldLayerId);
            if (oldLayer != null) {
                parent.removeView(oldLayer);
            }
        }
        final SlideManager slideManager = new SlideManager(context, activeButton);
        if (actionViewManager != null) {
            actionViewManager.setSlideManager(slideManager);
        }
        View layer = new View(context);
        layer.setId(View.generateViewId());
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                Pair<Float, Float> point = new Pair<>(event.getRawX(), event.getRawY());
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    slideManager.clearCoordinateArray();
                }
                slideManager.addCoordinateArray(point);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    double distance = slideManager.getCurrentMaxSlideDistance(activeButton);
                    if (slideManager.isSlideDistanceReached(distance) && listener != null) {
                        // 1、2 上滑，3 下滑
                        int direction = activeButton.getType() == 3 ? -1 : 1;
                        listener.onSlide(view, new Analysis()
                                .setDirection(direction)
                                .setDistance(distance)
                                .setRawX((int) event.getRawX())
                                .setRawY((int) event.getRawY())
                                .setX((int) event.getX())
                                .setY((int) event.getY())
                                .setTriggerAction(Constants.TriggerAction.SLIDE));
                    }
                }
                return true;
            }
        });
        parent.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layer.getId();
    }

    @Override
    public void clearCoordinateArray() {
        coordinates.clear();
    }

    @Override
    public void addCoordinateArray(Pair<Float, Float> coordinate) {
        if (coordinate != null) {
            coordinates.add(coordinate);
        }
    }

    /**
     * 轨迹上离起点最远的点到起点的距离（dp）
     */
    @Override
    public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
        if (coordinates.isEmpty()) {
            return 0;
        }
        Pair<Float, Float> start = coordinates.get(0);
        double max = 0;
        for (Pair<Float, Float> point : coordinates) {
            max = Math.max(max, Math.hypot(point.first - start.first, point.second - start.second));
        }
        return max / density;
    }

    @Override
    public boolean isSlideDistanceReached(double distance) {
        return distance >= threshold;
    }
}
