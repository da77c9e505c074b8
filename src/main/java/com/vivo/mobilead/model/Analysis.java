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

    /** 上报与跳转用的点击信息：是否自动下载、来源、广告类型、回跳信息、接口版本、渲染方式、点击结果、场景 */
    public boolean autoDownload;
    public String sourceAppend;
    public String adType;
    public BackUrlInfo backUrlInfo;
    public int interfaceVersion;
    public int renderType;
    public int clickResponse;
    public int scene;

    public Analysis setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public Analysis setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public Analysis setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public Analysis setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public Analysis setInterfaceVersion(int interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
        return this;
    }

    public Analysis setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public Analysis setClickResponse(int clickResponse) {
        this.clickResponse = clickResponse;
        return this;
    }

    public Analysis setScene(int scene) {
        this.scene = scene;
        return this;
    }
}
