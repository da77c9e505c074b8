/*
 * Immutable record of one click: raw and view-relative coordinates plus an area code and a store
 * parameter, all fixed at construction.
 */
package com.vivo.mobilead.unified.base.view.dialog.coordinate;

/**
 * Description: <一次点击的坐标，以及点在的区域与跳转参数><br>
 */
public class CoordinateInfo {
    private final int rawX;
    private final int rawY;
    private final int x;
    private final int y;
    private final int area;
    private final String storeParam;

    public CoordinateInfo(int rawX, int rawY, int x, int y) {
        // Coordinates-only form that sets area to 0 and the store parameter to an empty string.
        this(rawX, rawY, x, y, 0, "");
    }

    public CoordinateInfo(int rawX, int rawY, int x, int y, int area, String storeParam) {
        this.rawX = rawX;
        this.rawY = rawY;
        this.x = x;
        this.y = y;
        this.area = area;
        this.storeParam = storeParam;
    }

    public int getRawX() {
        return rawX;
    }

    public int getRawY() {
        return rawY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getArea() {
        return area;
    }

    public String getStoreParam() {
        return storeParam;
    }
}
