/*
 * Shows a transparent web page above its sibling views for an ad's light components. setData
 * stores the ad item and installs an HtmlWebViewClient that reports page load errors through
 * ReportUtil, along with the given source text. setLightComponentsListener gives page scripts a
 * LightComponentsJSInter bridge. Load errors are reported only after setData has run with a
 * non-null item, because that is the only place the client is set.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import strings.guard.runtime.codec.decoder.StringDecoder;
import strings.guard.runtime.codec.decoder.ByteStringDecoder;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.LightComponentsJSInter;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.web.HtmlWebViewClient;

public class LightComponentsWebView extends CommonWebView implements S9View {

    private ADItemData mAdItemData;
    private LightComponentsListener mLightComponentsListener;

    private String introText;
    private String titleText;
    private String footerText;

    public LightComponentsWebView(Context context) {
        super(context);
        introText = ByteStringDecoder.decode(new byte[]{}, 26);
        titleText = ByteStringDecoder.decode(new byte[]{}, 16);
        footerText = ByteStringDecoder.decode(new byte[]{}, 4);
        // Every constructor ends here, so each instance gets the same transparent, raised setup
        // however it is created.
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        introText = ByteStringDecoder.decode(new byte[]{}, 166);
        titleText = ByteStringDecoder.decode(new byte[]{}, 80);
        footerText = ByteStringDecoder.decode(new byte[]{}, 212);
        init();
    }

    public LightComponentsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        introText = StringDecoder.decode(new byte[]{}, 106);
        titleText = ByteStringDecoder.decode(new byte[]{}, 205);
        footerText = ByteStringDecoder.decode(new byte[]{}, 138);
        init();
    }

    private void init() {
        // Colour 0 is fully transparent ARGB, so whatever lies behind shows through blank parts of
        // the page; bringToFront then lifts the view above its siblings.
        setBackgroundColor(0);
        bringToFront();
    }

    public void setData(ADItemData mAdItemData, final String sourceAppend) {
        this.mAdItemData = mAdItemData;

        // A null item is still stored, but the method returns before the client is replaced, so a
        // client set by an earlier call stays in place.
        if (mAdItemData == null) {
            return;
        }

        setWebViewClient(new HtmlWebViewClient(getContext(), this, this, this.mAdItemData.isH5Style(), false, this.mAdItemData) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The field is read when the error happens, so the report carries whatever item
                // the latest setData stored, with code 1.
                ReportUtil.reportLightComponentsError(LightComponentsWebView.this.mAdItemData, sourceAppend, 1);
            }
        });
    }

    public void setLightComponentsListener(LightComponentsListener mLightComponentsListener) {
        this.mLightComponentsListener = mLightComponentsListener;
        // A null listener leaves any bridge added earlier in place; each non-null call adds a new
        // bridge under the same decoded name.
        if (this.mLightComponentsListener != null) {
            LightComponentsJSInter interAdJSInter = new LightComponentsJSInter(getContext(), this, this.mLightComponentsListener);
            addJavascriptInterface(interAdJSInter, StringDecoder.decode(new byte[]{}, 51));
        }
    }
}
