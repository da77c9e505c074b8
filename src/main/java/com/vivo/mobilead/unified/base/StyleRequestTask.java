/*
 * As a Callable that can be submitted to an executor, it marks an ad's style data with the screen
 * orientation and with whether a template exists for it. The result is always null, so callers
 * read the outcome from the StyleData it changed.
 */
package com.vivo.mobilead.unified.base;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.mobilead.model.DynamicInfo;

import java.util.concurrent.Callable;

/**
 * Description: <动态化样式任务：按屏幕方向选定广告样式的模板，给出样式视图（DynamicInfo）。
 * 样式没有该方向的模板时标记方向不匹配；虚拟视图库没有模板渲染器，所以不给出视图，广告按原生模板展示><br>
 */
public class StyleRequestTask implements Callable<DynamicInfo> {

    private ADItemData adItemData;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static StyleRequestTask build() {
        return new StyleRequestTask();
    }

    public StyleRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    /**
     * 屏幕方向，取Configuration.ORIENTATION_*
     */
    public StyleRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public DynamicInfo call() {
        StyleData styleData = adItemData == null ? null : adItemData.getStyleData();
        if (styleData == null) {
            return null;
        }
        // Only ORIENTATION_LANDSCAPE maps to landscape; portrait, square and undefined all become
        // PORTRAIT.
        styleData.setStyleDirection(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? StyleData.LANDSCAPE : StyleData.PORTRAIT);
        // A non-empty template URL counts as a match, and a null or empty one marks the direction
        // as unmatched.
        styleData.setDirectionMatch(!TextUtils.isEmpty(styleData.getUrl()));
        return null;
    }
}
