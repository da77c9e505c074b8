package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.download.image.VivoImageloader;

/**
 * Description: <广告View的公共方法：View id、弹窗窗口背景><br>
 */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /**
     * 弹窗窗口的背景：透明，只显示内容自己的背景
     */
    public static Drawable dynamicDrawable(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /**
     * @return View在屏幕上露出的面积不少于自身面积的percent%
     */
    public static boolean checkExposureArea(View view, int percent) {
        if (view == null || !view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long total = (long) view.getWidth() * view.getHeight();
        return total > 0 && (long) rect.width() * rect.height() * 100 >= total * percent;
    }

    /**
     * 在后台预取广告角标logo与应用图标到素材缓存
     */
    public static void fetchMaterial(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        for (String url : new String[]{adItemData.getAdLogo(), AdItemDataUtil.getIconUrl(adItemData)}) {
            if (!TextUtils.isEmpty(url) && !MaterialHelper.from().isMaterialDownload(url)) {
                VivoImageloader.get().loadImage(url, null);
            }
        }
    }

    /**
     * 轻组件：加载广告轻组件网页的WebView，点击与关闭交给listener
     */
    public static CommonWebView getLightInteractiveComponents(Context context, ADItemData adItemData, String url,
                                                              String sourceAppend, LightComponentsListener listener) {
        LightComponentsWebView webView = new LightComponentsWebView(context);
        webView.setData(adItemData, sourceAppend);
        webView.setLightComponentsListener(listener);
        webView.loadUrl(url);
        return webView;
    }
}
