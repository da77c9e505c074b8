package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Stand-in for the web view library's CommonWebView (com.vivo.ic.webview), on the framework's WebView: JavaScript
 * on, page progress and load end handed to the {@link WebCallBack}, and whether the user has tapped the page.
 */
public class CommonWebView extends WebView {

    private WebCallBack mWebCallBack;
    private boolean mIsClick;

    public CommonWebView(Context context) {
        super(context);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebCallBack callBack = mWebCallBack;
                if (callBack != null) {
                    callBack.onProgressChanged(newProgress);
                    if (newProgress >= 100) {
                        callBack.onLoadFinish();
                    }
                }
            }
        });
    }

    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    /** True once the user has tapped the page. */
    public boolean isClick() {
        return mIsClick;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mIsClick = true;
        }
        return super.onTouchEvent(event);
    }
}
