/*
 * Media-side exit-float callbacks; onAdClick receives a one-based position, whereas
 * ExitFloatItemInfo stores zero-based positions.
 */
package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Description: <退出悬浮广告的回调：加载成功、失败、曝光、某一项的点击（从1数起的位置）、关闭><br>
 */
public interface UnifiedVivoExitAdListener {

    void onAdClick(int position);

    void onAdClose();

    void onAdFailed(VivoAdError error);

    void onAdReady();

    void onAdShow();
}
