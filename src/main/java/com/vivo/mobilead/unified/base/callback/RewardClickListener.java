/*
 * Callbacks for the shared reward controls: close, mute, closing or resuming from the interrupt
 * dialog, and the dialog appearing or hiding.
 */
package com.vivo.mobilead.unified.base.callback;

/**
 * Description: <激励视频公共控件（RewardCommonView）的操作回调：关闭、静音、中断弹窗的关闭与继续、弹窗显隐><br>
 */
public interface RewardClickListener {

    void playCloseClick();

    void muteClick();

    void interuptCloseClick();

    void interuptResumeClick();

    void dialogShow();

    void dialogHide();
}
