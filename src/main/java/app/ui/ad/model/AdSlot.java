/*
 * Immutable settings for a template ad slot, namely a layout type and a close-button delay, plus a
 * report hook that logs at info level.
 */
package app.ui.ad.model;

import android.util.Log;

/**
 * Description: <模板广告位：布局类型（16或17）与关闭按钮的延时><br>
 */
public class AdSlot {

    private final int layoutType;
    private final int delay;

    public AdSlot(int layoutType, int delay) {
        this.layoutType = layoutType;
        this.delay = delay;
    }

    public int getLayoutType() {
        return layoutType;
    }

    /** 关闭按钮延时显示（毫秒） */
    public int getDelay() {
        return delay;
    }

    public void report(String event, String msg) {
        // The layout type is appended, so report("show", "top") with type 16 logs "top (layout
        // 16)" under the tag "show".
        Log.i(event, msg + " (layout " + layoutType + ")");
    }
}
