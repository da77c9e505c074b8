/*
 * Callbacks for a float icon ad through its lifecycle; onAdFailed's error is annotated NonNull, so
 * a null error is not expected.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;

/**
 * Description: <悬浮icon广告的回调：加载成功、失败、曝光、点击、关闭><br>
 */
public interface UnifiedVivoFloatIconAdListener {

    void onAdReady();

    void onAdFailed(@NonNull VivoAdError error);

    void onAdClick();

    void onAdClose();

    void onAdShow();
}
