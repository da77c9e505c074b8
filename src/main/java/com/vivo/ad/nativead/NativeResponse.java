/*
 * One loaded native ad: the app reads its text and material mode to render it, then registers its
 * view for reporting.
 */
package com.vivo.ad.nativead;

import android.view.View;

/**
 * Description: <一条自渲染原生广告：媒体取其内容自己渲染，再把展示广告的View注册给它，由它上报曝光与点击><br>
 */
public interface NativeResponse {

    String getTitle();

    String getDesc();

    /**
     * 物料样式，见NativeStreamInfoUtil
     */
    int getMaterialMode();

    /**
     * 注册展示本广告的View：View显示时上报曝光，点击时处理并上报点击
     */
    void registerView(View view);
}
