/*
 * Extends WebCallBack, which supplies the page progress and finish callbacks, and adds a click
 * with an index and a close.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.ic.webview.WebCallBack;
import com.vivo.mobilead.model.Analysis;

/**
 * Description: <通用组件（网页）的回调：点击、关闭，以及网页的加载进度与完成><br>
 */
public interface LightComponentsListener extends WebCallBack {

    void commonClick(int index, Analysis analysis);

    void onClose();
}
