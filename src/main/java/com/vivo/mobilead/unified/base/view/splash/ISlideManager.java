/*
 * Trajectory contract: callers clear on touch down, add each point, then compare the largest slide
 * distance along the button's direction with the threshold.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.util.Pair;

import com.vivo.ad.model.ActiveButton;

/**
 * Description: <滑动轨迹：记下一次触摸经过的屏幕坐标，算出滑过的最大距离并与阈值比较><br>
 */
public interface ISlideManager {

    void clearCoordinateArray();

    void addCoordinateArray(Pair<Float, Float> coordinate);

    double getCurrentMaxSlideDistance(ActiveButton activeButton);

    boolean isSlideDistanceReached(double distance);
}
