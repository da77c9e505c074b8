/*
 * Passes the clicked view, together with the click's analysis data, to one handler.
 */
package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * Description: <广告控件的点击回调，带上点击的分析数据><br>
 */
public interface OnADWidgetItemClickListener {

    void onClick(View view, Analysis analysis);
}
