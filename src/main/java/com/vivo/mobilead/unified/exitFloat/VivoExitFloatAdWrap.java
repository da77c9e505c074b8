/*
 * Exit-float ad wrap that only forwards context, parameters and listener to BaseExitFloatAdWrap,
 * so all of its behaviour comes from that base class.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * Description: <向vivo广告服务器请求退出悬浮广告的wrap><br>
 */
public class VivoExitFloatAdWrap extends BaseExitFloatAdWrap {

    public VivoExitFloatAdWrap(Context context, AdParams adParams, UnifiedVivoExitAdListener adListener) {
        super(context, adParams, adListener);
    }
}
