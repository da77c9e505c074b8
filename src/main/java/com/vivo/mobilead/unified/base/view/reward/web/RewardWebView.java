/*
 * Shows the ad's landing page inside the reward flow and turns page and touch events into
 * RewardWebViewCallback calls. setData stores the item and installs a HtmlWebViewClient subclass
 * that relays page start, finish and error. It then loads the link at once unless the preload flag
 * was set to 0, in which case notifyPageDisplay triggers the first load. mLoaded makes the load
 * happen at most once. setPreloadFlag and setWebCallback must be called before setData to affect
 * that first load and to hear its outcome.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.web.HtmlWebViewClient;

/**
 * Description: <激励视频内的落地页网页：加载广告链接，预加载关闭时等页面显示再加载；出错、加载与点击交给RewardWebViewCallback><br>
 */
public class RewardWebView extends CommonWebView {

    private ADItemData mAdItemData;
    private String mSourceAppend;
    private BackUrlInfo mBackUrlInfo;
    private int mInterfaceVersion;
    private int mRenderType;
    private boolean mSmartH5;
    private boolean mInteract;
    private boolean mMute;
    private int mFrom;
    /**
     * Defaults to 1, so the page loads inside setData unless 0 is set beforehand.
     */
    private int mPreloadFlag = 1;
    private boolean mLoaded;
    private RewardWebViewCallback mWebCallback;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;

    public RewardWebView(Context context) {
        super(context);
    }

    public void setData(ADItemData adItemData, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        mBackUrlInfo = backUrlInfo;
        mInterfaceVersion = interfaceVersion;
        mRenderType = renderType;
        // A null item keeps the previous web view client and loads nothing, and later
        // notifyPageDisplay calls also return early.
        if (adItemData == null) {
            return;
        }
        setWebViewClient(new HtmlWebViewClient(getContext(), this, this, adItemData.isH5Style(), false, adItemData) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mWebCallback != null) {
                    mWebCallback.onProgress();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebCallback != null) {
                    mWebCallback.onFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mWebCallback != null) {
                    mWebCallback.onError();
                }
            }
        });
        if (mPreloadFlag != 0) {
            load();
        }
    }

    private void load() {
        // Guards against a second load when both setData and notifyPageDisplay run.
        if (mLoaded || mAdItemData == null) {
            return;
        }
        String url = mAdItemData.getLinkUrl();
        // An empty link reports an error without setting mLoaded, so each later notifyPageDisplay
        // reports it again.
        if (TextUtils.isEmpty(url)) {
            if (mWebCallback != null) {
                mWebCallback.onError();
            }
            return;
        }
        mLoaded = true;
        loadUrl(url);
    }

    /** 页面显示：未预加载的此时加载 */
    public void notifyPageDisplay() {
        load();
    }

    public void setPreloadFlag(int preloadFlag) {
        mPreloadFlag = preloadFlag;
    }

    public void setSmartH5(boolean smartH5) {
        mSmartH5 = smartH5;
    }

    public void setInteract(boolean interact) {
        mInteract = interact;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        mWebCallback = callback;
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mMoved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !mMoved) {
            // Movement beyond the system touch slop on either axis marks the gesture as moved;
            // once set, mMoved stays true until the next down event.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            mMoved = Math.abs(event.getX() - mDownX) > slop || Math.abs(event.getY() - mDownY) > slop;
        }
        // A finger lifted without passing the slop counts as a tap and reports a click with code
        // 0. The event is always passed on to the WebView's own handling afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP && mWebCallback != null && !mMoved) {
            mWebCallback.onClick(0, mInteract, Constants.TriggerAction.CLICK);
        }
        return super.onTouchEvent(event);
    }
}
