/*
 * A single callback for every click on the interactive reward retain dialog, carrying the area
 * code and the click data.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * Description: <互动激励视频挽留弹窗的点击：clickArea为弹窗的区域码（503按钮，504关闭，505其他区域）><br>
 */
public interface InteractiveRetainClickListener {

    void onClick(Analysis analysis, int clickArea);
}
