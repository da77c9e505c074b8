/*
 * AdLogoView with only a context constructor; it adds no behavior of its own.
 */
package com.vivo.ad.view;

import android.content.Context;

/**
 * Description: <广告角标：logo、广告文字与标签，有反馈原因时点开反馈弹窗（即AdLogoView）><br>
 */
public class ADTagView extends AdLogoView {

    public ADTagView(Context context) {
        super(context);
    }
}
