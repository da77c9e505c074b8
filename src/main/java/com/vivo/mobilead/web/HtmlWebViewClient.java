/*
 * Stores the context, web view, clicked view, two flags and ad data in protected fields for
 * subclasses. Its only behaviour is returning false from shouldOverrideUrlLoading, which lets this
 * WebView load each navigated url itself.
 */
package com.vivo.mobilead.web;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;

/**
 * Description: <广告网页的WebViewClient：页面内的跳转留在本WebView中打开><br>
 */
public class HtmlWebViewClient extends WebViewClient {
    protected final Context mContext;
    protected final WebView mWebView;
    protected final View mClickView;
    protected final boolean mH5Style;
    protected final boolean mAutoDownload;
    protected final ADItemData mAdItemData;

    public HtmlWebViewClient(Context context, WebView webView, View clickView, boolean h5Style,
                             boolean autoDownload, ADItemData adItemData) {
        mContext = context;
        mWebView = webView;
        mClickView = clickView;
        mH5Style = h5Style;
        mAutoDownload = autoDownload;
        mAdItemData = adItemData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
