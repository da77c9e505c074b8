package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * Description: <通用组件（网页）的回调：点击、关闭、加载完成><br>
 */
public interface LightComponentsListener {

    void commonClick(int index, Analysis analysis);

    void onClose();

    void onLoadFinish();
}
