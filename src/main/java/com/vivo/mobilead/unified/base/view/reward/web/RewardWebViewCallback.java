/*
 * Callback set on RewardWebView. Errors include an empty link, progress fires on page start, and
 * clicks come from taps.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.mobilead.model.Constants;

/**
 * Description: <激励视频结束页网页的回调：加载出错、加载中、加载完成与页面内的点击><br>
 */
public interface RewardWebViewCallback {

    void onError();

    void onProgress();

    void onFinish(String url);

    void onClick(int reportCode, boolean isInteractArea, Constants.TriggerAction triggerAction);
}
