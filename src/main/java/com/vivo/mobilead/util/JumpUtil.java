/*
 * Handles an ad click by trying targets in a fixed order and returning which CLICK_ code happened:
 * mini program, then quick app, then app handling (open if installed, else web through the
 * listener, in-app download or app store), then a landing page. Every launch goes through start,
 * which reports failure as false so that the next target can be tried. The optional JumpListener
 * lets the caller open landing pages in its own view.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.manager.RpkManager;
import com.vivo.mobilead.manager.WeChatUtil;
import com.vivo.mobilead.model.Analysis;

/**
 * Description: <广告点击的分发：小程序、快应用、应用（deeplink唤起、打开、应用商店或应用内下载）、落地页><br>
 */
public class JumpUtil {

    /** 点击结果：没有可跳转的目标 */
    public static final int CLICK_NONE = 0;
    /** 点击结果：deeplink唤起了应用 */
    public static final int CLICK_DEEPLINK = 1;
    /** 点击结果：打开了已安装的应用 */
    public static final int CLICK_OPEN_APP = 2;
    /** 点击结果：去应用商店 */
    public static final int CLICK_APP_STORE = 3;
    /** 点击结果：应用内下载 */
    public static final int CLICK_DOWNLOAD = 4;
    /** 点击结果：打开落地页 */
    public static final int CLICK_WEB = 5;
    /** 点击结果：打开了快应用 */
    public static final int CLICK_RPK = 6;
    /** 点击结果：打开了小程序 */
    public static final int CLICK_MINI_PROGRAM = 7;

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis) {
        return dealClick(context, adItemData, analysis, null);
    }

    public static int dealClick(Context context, ADItemData adItemData, Analysis analysis, JumpListener jumpListener) {
        if (context == null || adItemData == null) {
            return CLICK_NONE;
        }
        // A failed mini-program launch falls through to the later targets.
        if (adItemData.isWeChatProgram() && openMiniProgram(context, adItemData)) {
            return CLICK_MINI_PROGRAM;
        }
        // A quick app is tried only when the hybrid platform reports a version code above 0 and
        // its deeplink actually starts.
        if (adItemData.isRpkAd() && RpkManager.getInstance().getHybridPlatformInfo(context).getPkgVersionCode() > 0
                && startDeeplink(context, adItemData.getRpkDeeplink())) {
            return CLICK_RPK;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        if (adItemData.isAppAd() && appInfo != null) {
            // For an installed app the result of openApp is returned as is, even CLICK_NONE; the
            // web fallback below is not tried.
            if (CommonHelper.isAppInstalled(context, appInfo.getAppPackage())) {
                return openApp(context, adItemData);
            }
            // The listener may take an uninstalled app ad to its landing page instead of
            // downloading.
            if (jumpListener != null && jumpListener.jumpWeb(adItemData, true)) {
                return CLICK_WEB;
            }
            AdConfig config = adItemData.getAdConfig();
            // Trans-download config, or a phone that is not a vivo phone, uses in-app download
            // with the click area, which is 0 when analysis is null.
            if ((config != null && config.isTransDld()) || !SystemUtils.isVivoPhone()) {
                AdDownloadManager.from().click(adItemData, analysis == null ? 0 : analysis.area, 1);
                return CLICK_DOWNLOAD;
            }
            // If no store app handles the market URI, control falls through to the web handling
            // below.
            if (start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appInfo.getAppPackage())))) {
                return CLICK_APP_STORE;
            }
        }
        // With a listener present, the web path always goes through it and the link URL here is
        // never used.
        if (jumpListener != null) {
            jumpListener.globalJumpWeb(adItemData);
            return CLICK_WEB;
        }
        String linkUrl = adItemData.getLinkUrl();
        if (!TextUtils.isEmpty(linkUrl) && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)))) {
            return CLICK_WEB;
        }
        return CLICK_NONE;
    }

    /**
     * 已安装的应用：有可用的deeplink时唤起，否则打开应用
     */
    public static int openApp(Context context, ADItemData adItemData) {
        // A usable deeplink wins over a plain launch of the app.
        if (startDeeplink(context, adItemData.getNormalDeeplink())) {
            return CLICK_DEEPLINK;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        Intent launch = appInfo == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(appInfo.getAppPackage());
        // No app info, no launch intent or a failed start gives CLICK_NONE.
        return launch != null && start(context, launch) ? CLICK_OPEN_APP : CLICK_NONE;
    }

    private static boolean startDeeplink(Context context, Deeplink deeplink) {
        // Only a deeplink with status 1 and a non-empty URL is tried.
        return deeplink != null && deeplink.getStatus() == 1 && !TextUtils.isEmpty(deeplink.getUrl())
                && start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.getUrl())));
    }

    private static boolean openMiniProgram(Context context, ADItemData adItemData) {
        WeChatUtil weChatUtil = WeChatUtil.getInstance(context);
        // The request is sent only when mini programs are supported for the app id and the app is
        // installed.
        return weChatUtil.getWXAppSupportMiniProgram(adItemData.getMiniProgramAppId())
                && weChatUtil.isWXAppInstalled() && weChatUtil.sendReq(adItemData.getAdMiniProgram());
    }

    private static boolean start(Context context, Intent intent) {
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VADLog.w("JumpUtil", "no activity for " + intent);
            return false;
        }
    }

    /**
     * Description: <落地页由广告自己的页面打开时的回调><br>
     */
    public interface JumpListener {
        /**
         * 打开广告的落地页
         */
        void globalJumpWeb(ADItemData adItemData);

        /**
         * 未安装的应用是否改为打开落地页，已打开时返回true
         */
        boolean jumpWeb(ADItemData adItemData, boolean isClick);
    }
}
