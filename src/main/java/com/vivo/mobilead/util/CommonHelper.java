/*
 * Shared helpers: bit tests on flag integers, installed-package checks by version code, and
 * launching a landing page or an installed app through system intents.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Description: <通用判断：链路上报开关位、已安装应用的版本号><br>
 */
public class CommonHelper {

    /**
     * reqCtl 的第 type 位（从1起）为1时需要上报
     */
    public static boolean isNeedRequest(int reqCtl, int type) {
        // Example: reqCtl 5 (binary 101) is true for type 1 and type 3, and false for type 2.
        return ((reqCtl >> (type - 1)) & 1) == 1;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            // Any exception, such as the package not being installed, returns -1; isAppInstalled
            // relies on that value.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageVersionCode(context, packageName) != -1;
    }

    /**
     * value 的第 bit 位（从0起）
     */
    public static int getBit(int value, int bit) {
        // Example: getBit(6, 1) shifts 110 right by 1 to get 11, and the low bit is 1.
        return (value >> bit) & 1;
    }

    /**
     * 打开广告的落地页：useRenderHtml时打开广告自带的网页结束页，否则打开广告链接；交给系统能打开网页的页面
     */
    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean fromDeeplink,
                                        boolean useRenderHtml, BackUrlInfo backUrlInfo, String sourceAppend,
                                        int clickArea, int interfaceVersion, int renderType, boolean isFinished,
                                        String reportDataType, int playPosition, boolean isEndCard, int jumpType) {
        if (context == null || adItemData == null) {
            return;
        }
        // The render HTML is URI-encoded into a data: URL so that a browser can show it without a
        // server.
        String url = useRenderHtml
                ? "data:text/html;charset=utf-8," + Uri.encode(adItemData.getRenderHtml())
                : adItemData.getLinkUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A context that is not an Activity has no task to start into, so NEW_TASK is required.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // When no app can handle the URL, the failure is only logged, and the caller gets no
            // signal.
            VADLog.w("CommonHelper", "no activity for " + url);
        }
    }

    /**
     * 打开已安装的应用，没有启动页时不做什么
     *
     * @return 是否已打开
     */
    public static boolean activeOpenApp(String packageName) {
        // Uses the SDK's global context, so it works without a caller context; a null context or
        // package gives false.
        Context context = VivoAdHelper.from().getContext();
        if (context == null || packageName == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity, or one not installed, has no launch intent, so the
        // result is false.
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This call is not wrapped in a try, so any failure to start reaches the caller.
        context.startActivity(intent);
        return true;
    }

    /**
     * 打开广告的落地页，不区分跳转类型
     */
    public static void openUrlInWebView(Context context, ADItemData adItemData, boolean fromDeeplink,
                                        boolean useRenderHtml, BackUrlInfo backUrlInfo, String sourceAppend,
                                        int clickArea, int interfaceVersion, int renderType, boolean isFinished,
                                        String reportDataType, int playPosition, boolean isEndCard) {
        // Delegates with jumpType 0.
        openUrlInWebView(context, adItemData, fromDeeplink, useRenderHtml, backUrlInfo, sourceAppend, clickArea,
                interfaceVersion, renderType, isFinished, reportDataType, playPosition, isEndCard, 0);
    }
}
