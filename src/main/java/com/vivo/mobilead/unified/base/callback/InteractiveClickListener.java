/*
 * Adds first-frame, feedback and bottom-info click callbacks to the common reward controls, so one
 * object can handle both.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * Description: <互动激励视频的操作回调：公共控件的操作，以及首帧、反馈与底部信息的点击><br>
 */
public interface InteractiveClickListener extends RewardClickListener {

    void onRenderedFirstFrame();

    void feedbackClick();

    void bannerFiveClick(Analysis analysis);
}
