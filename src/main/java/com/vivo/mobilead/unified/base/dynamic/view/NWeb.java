/*
 * Puts a RewardWebView into a dynamic template as the element's native view. Every method forwards
 * its arguments unchanged to that web view and adds no state or checks of its own, so behavior on
 * null or repeated calls is the web view's.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;

/**
 * Description: <动态模板的网页区域，显示在RewardWebView上><br>
 */
public class NWeb extends NativeViewBase {
    private final RewardWebView mWebView;

    public NWeb(VafContext context, ViewCache cache) {
        super(context, cache);
        // Created once per element; the field is final, so the web view lives as long as the
        // element does.
        mWebView = new RewardWebView(context.forViewConstruction());
        __mNative = mWebView;
    }

    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        mWebView.setData(adItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
    }

    public void setFrom(int from) {
        mWebView.setFrom(from);
    }

    public void setInteract(boolean interact) {
        mWebView.setInteract(interact);
    }

    public void setMute(boolean mute) {
        mWebView.setMute(mute);
    }

    public void setSmartH5(boolean smartH5) {
        mWebView.setSmartH5(smartH5);
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        mWebView.setWebCallback(callback);
    }

    public void setPreloadFlag(int preloadFlag) {
        mWebView.setPreloadFlag(preloadFlag);
    }

    public void notifyPageDisplay() {
        mWebView.notifyPageDisplay();
    }

    public void pause() {
        mWebView.pause();
    }

    public void resume() {
        mWebView.resume();
    }

    /**
     * Because mWebView is final, destroy leaves this element holding the destroyed web view.
     */
    public void destroy() {
        mWebView.destroy();
    }
}
