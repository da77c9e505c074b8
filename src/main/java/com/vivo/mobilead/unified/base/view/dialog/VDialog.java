/*
 * Common contract for ad dialogs: bind the ad data, show and dismiss, and register area-click,
 * dismiss and show listeners.
 */
package com.vivo.mobilead.unified.base.view.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/**
 * Description: <广告弹窗：绑定数据，显示与关闭，区域点击与显示/关闭回调><br>
 */
public interface VDialog<T> {

    void bindData(T data);

    void show();

    void dismiss();

    void setAreaClickListener(DialogAreaClickListener listener);

    void setDismissListener(DialogInterface.OnDismissListener dismissListener);

    void setShowListener(DialogInterface.OnShowListener showListener);
}
