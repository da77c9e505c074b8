/*
 * Adds top-card and half-screen card clicks to the common reward controls; most of them carry an
 * action code with the analysis data.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * Description: <激励视频公共控件的扩展回调：顶部卡片与半屏卡片的按钮与背景点击、挽留弹窗的按钮与区域点击><br>
 */
public interface RewardClickExpandListener extends RewardClickListener {

    void bannerBtnClick(Analysis analysis, int action);

    /**
     * The overload without an action code.
     */
    void bannerBgClick(Analysis analysis);

    void bannerBgClick(Analysis analysis, int action);

    void endingBtnClick(Analysis analysis, int action);

    void endingClick(Analysis analysis, int action);
}
