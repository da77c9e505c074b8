package com.vivo.mobilead.model;

import android.view.View;

/**
 * Description: <一次点击的分析数据：点击落在的区域与坐标><br>
 */
public class Analysis {
    /** 点击区域：1 banner，3 结束页卡片，7 视频，8 整个区域 */
    public int area;
    /** 点击在屏幕上的坐标 */
    public int rawX;
    public int rawY;
    /** 点击在被点View内的坐标 */
    public int x;
    public int y;

    /**
     * 点击来自原生View的回调（没有触摸事件）时，以该View的中心作为点击位置
     */
    public Analysis setNative(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        x = view.getWidth() / 2;
        y = view.getHeight() / 2;
        rawX = location[0] + x;
        rawY = location[1] + y;
        return this;
    }
}
