/*
 * A bridge object that page JavaScript in a WebView can call. Each @JavascriptInterface method
 * passes the event on to the listener given at construction, if there is one. It then writes a
 * debug log line, whether or not a listener exists. The context and the web view are fixed when
 * the object is built. Only commonClick uses the web view, and it wraps it in an Analysis for the
 * listener.
 */
package com.vivo.mobilead.unified.base.callback;

import obfuscation.strings.runtime.codec.decoder.StringDecoder;
import obfuscation.strings.runtime.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.VADLog;

/**
 * 类描述：js 调用 Android 方法
 */

public class LightComponentsJSInter {
    private static final String TAG = null;
    private Context mContext;
    private LightComponentsWebView lightComponentsWebView;
    private LightComponentsListener mLightComponentsListener;

    public LightComponentsJSInter(Context context, LightComponentsWebView lightComponentsWebView, LightComponentsListener mLightComponentsListener) {
        mContext = context;
        this.lightComponentsWebView = lightComponentsWebView;
        this.mLightComponentsListener = mLightComponentsListener;
    }

    /**
     * 通用组件点击回调
     */
    @JavascriptInterface
    public void commonClick(int index) {
        // Android runs JavaScript bridge methods on a WebView background thread, not the main
        // thread, so a listener that touches views must switch threads itself.
        if (mLightComponentsListener != null) {
            // A new Analysis is built on every click and handed over with the index. The index is
            // passed on unchecked, so any range check is up to the listener.
            Analysis analysis = new Analysis().setNative(lightComponentsWebView);
            mLightComponentsListener.commonClick(index, analysis);
        }
        // This is logged even when no listener is set, so clicks from the page still show up in
        // debug output.
        VADLog.d(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 232) + index);
    }

    /**
     * 关闭回调
     */
    @JavascriptInterface
    public void onClose() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onClose();
        }
        VADLog.d(StringDecoder.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 166));
    }

    /**
     * 通用组件页面加载完毕回调
     */
    @JavascriptInterface
    public void onLoadFinish() {
        if (mLightComponentsListener != null) {
            mLightComponentsListener.onLoadFinish();
        }
        VADLog.d(ByteStringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 202));
    }
}
