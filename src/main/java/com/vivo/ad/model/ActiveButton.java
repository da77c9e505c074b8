/*
 * Interactive button settings for an ad, read from JSON: an animation URL, a type code, a layout
 * code, three optional areas and a trigger threshold. Static predicates classify raw type codes so
 * callers can test a code without an instance. The instance methods apply them to the stored type.
 * isUsable is the gate that requires both a URL and a type from 1 to 7.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Description: <互动按钮：动画地址、类型（1、2上滑，3下滑，4摇一摇，5擦除，6仅展示，7扭一扭）、按钮/点击/滑动区域与触发阈值><br>
 */
public class ActiveButton implements Serializable {
    /**
     * Starts at -1 here and when the JSON lacks a type, so isUsable is false in both cases.
     */
    private int type = -1;
    /** 按钮位置：1水平居中，其它靠左下 */
    private int layout;
    private String url;
    private AreaSize buttonArea;
    private AreaSize clickArea;
    private AreaSize slideArea;
    private TriggerThreshold triggerThreshold;

    /**
     * Leaves the URL and all areas null; the setters below can then fill the type, URL, click area
     * and threshold.
     */
    public ActiveButton() {
    }

    public ActiveButton(JSONObject json) {
        type = JsonParserUtil.getInt("type", json, -1);
        url = JsonParserUtil.getString("url", json);
        layout = JsonParserUtil.getInt("layout", json);
        JSONObject part = JsonParserUtil.getObject("buttonArea", json);
        buttonArea = part == null ? null : new AreaSize(part);
        part = JsonParserUtil.getObject("clickArea", json);
        clickArea = part == null ? null : new AreaSize(part);
        part = JsonParserUtil.getObject("slideArea", json);
        slideArea = part == null ? null : new AreaSize(part);
        part = JsonParserUtil.getObject("triggerThreshold", json);
        triggerThreshold = part == null ? null : new TriggerThreshold(part);
    }

    public static boolean isSlideType(int type) {
        // Types 1, 2 and 3 slide. isUpward covers 1 and 2, so 3 is the only downward slide.
        return type == 1 || type == 2 || type == 3;
    }

    /** 上滑按钮，其余滑动按钮为下滑 */
    public static boolean isUpward(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isShakeType(int type) {
        // Shake covers types 4 and 7 together.
        return type == 4 || type == 7;
    }

    /** 上滑时带手势动画 */
    public static boolean isHandType(int type) {
        return type == 2;
    }

    /** 擦除与仅展示的按钮不响应点击 */
    public static boolean allowClick(int type) {
        // Only 5 and 6 refuse clicks. Any other code, including -1 or an unknown 9, returns true,
        // so pair this check with isUsable.
        return type != 5 && type != 6;
    }

    /**
     * @return 有动画地址且类型已知时可用
     */
    public boolean isUsable() {
        // Example: type 7 with a URL is usable; type 8, or type 3 with an empty URL, is not.
        return !TextUtils.isEmpty(url) && type >= 1 && type <= 7;
    }

    public boolean isSlideType() {
        return isSlideType(type);
    }

    public boolean isShakeType() {
        return isShakeType(type);
    }

    public boolean isWipeType() {
        // Wipe is type 5 only, and unlike the other checks it has no static form.
        return type == 5;
    }

    public boolean allowClick() {
        return allowClick(type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLayout() {
        return layout;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AreaSize getButtonArea() {
        return buttonArea;
    }

    public AreaSize getClickArea() {
        return clickArea;
    }

    public void setClickArea(AreaSize clickArea) {
        this.clickArea = clickArea;
    }

    public AreaSize getSlideArea() {
        return slideArea;
    }

    public TriggerThreshold getTriggerThreshold() {
        return triggerThreshold;
    }

    public void setTriggerThreshold(TriggerThreshold triggerThreshold) {
        this.triggerThreshold = triggerThreshold;
    }
}
