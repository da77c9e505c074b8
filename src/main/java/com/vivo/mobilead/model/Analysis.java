/*
 * Carries the details of one click to the click handling and reporting code: where it landed, how
 * it was triggered and the flags around it. Every setter returns this, so callers can build an
 * instance in one chain, as defaultInit does. Fields that are never set keep the Java defaults of
 * 0, false or null.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.nnative.NativeManager;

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

    /** 触发方式：点击、滑动、摇一摇、擦除 */
    public Constants.TriggerAction triggerAction;
    /** 是否点在按钮上 */
    public boolean btnClick;
    /** 按钮点击区域 */
    public int btnClickArea;
    /** 摇一摇的速度与角度，-1为没有 */
    public double speed;
    public double angle;
    /** 滑动方向与距离 */
    public int direction;
    public double distance;
    /** 跳转应用商店时带上的参数 */
    public String storeParam;

    /**
     * 以点击坐标、是否按钮与触发方式初始化
     */
    public static Analysis defaultInit(int rawX, int rawY, int x, int y, boolean btnClick,
                                       Constants.TriggerAction triggerAction) {
        // Example: defaultInit(500, 900, 20, 30, true, CLICK) gives rawX 500, rawY 900, x 20, y 30
        // and btnClick true. Area, speed and the other fields stay 0 until they are set.
        return new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setBtnClick(btnClick)
                .setTriggerAction(triggerAction);
    }

    /**
     * 点击来自原生View：记下该View所在的点击区域与跳转参数
     */
    public Analysis setNative(View view) {
        // Both values come from NativeManager for the given view. Any Throwable is swallowed, so
        // on failure area and storeParam keep their old values, or only area changes if
        // handlerJump alone failed.
        try {
            area = NativeManager.from().getArea(view);
            storeParam = NativeManager.from().handlerJump(view);
        } catch (Throwable ignored) {
        }
        // Returns this even after a failure so the chain can carry on.
        return this;
    }

    public Analysis setArea(int area) {
        this.area = area;
        return this;
    }

    public Analysis setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public Analysis setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public Analysis setX(int x) {
        this.x = x;
        return this;
    }

    public Analysis setY(int y) {
        this.y = y;
        return this;
    }

    public Analysis setTriggerAction(Constants.TriggerAction triggerAction) {
        this.triggerAction = triggerAction;
        return this;
    }

    public Analysis setBtnClick(boolean btnClick) {
        this.btnClick = btnClick;
        return this;
    }

    public Analysis setBtnClickArea(int btnClickArea) {
        this.btnClickArea = btnClickArea;
        return this;
    }

    public Analysis setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public Analysis setAngle(double angle) {
        this.angle = angle;
        return this;
    }

    public Analysis setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public Analysis setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public Analysis setStoreParam(String storeParam) {
        this.storeParam = storeParam;
        return this;
    }

    /** 点击时是否自动下载 */
    public boolean autoDownload;
    public String sourceAppend;
    /** 上报用的广告类型名 */
    public String adType;
    public BackUrlInfo backUrlInfo;
    public int interfaceVersion;
    public int renderType;
    /** 点击的处理结果，见JumpUtil的CLICK_*常量 */
    public int clickResponse;
    /** 点击发生的场景 */
    public int scene;
    /** 动态化模板中点击的区域与素材类型 */
    public int dynamicClickArea;
    public int dynamicMaterialType;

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

    /** 多项广告中被点的一项，从0数起 */
    public int position;

    public Analysis setPosition(int position) {
        this.position = position;
        return this;
    }

    public Analysis setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /** 点击来源，2为点在按钮上 */
    public int dfrom;

    public Analysis setDfrom(int dfrom) {
        this.dfrom = dfrom;
        return this;
    }
}
