/*
 * Ties app store status notifications to an ad page. register observes and binds the ad's app
 * store callback id in AppStoreNotifyUtil; part2Global unbinds it when the page is left, unless
 * the ad config asks for notices outside the page; handlerJump opens the app once its status says
 * installed.
 */
package com.vivo.mobilead.util.appstore;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.JumpUtil;

/**
 * Description: <广告页内的应用商店状态通知：进入广告页时监听，离开后按配置（notInAdPage）决定是否继续，
 * 应用装好后打开它><br>
 */
public class PartAppStoreNofityHandler {

    /**
     * 广告页监听该广告的应用商店状态
     */
    public static void register(ADItemData adItemData, AppStoreNotifyCallback callback) {
        String id = adItemData == null ? null : adItemData.getAppStoreStatusCallbackId();
        if (TextUtils.isEmpty(id) || callback == null) {
            return;
        }
        AppStoreNotifyUtil notifyUtil = AppStoreNotifyUtil.getInstance();
        // isObserve keeps the same callback from being added twice for one id, while binding runs
        // on every register.
        if (!notifyUtil.isObserve(id, callback)) {
            notifyUtil.observeAppStoreNotify(id, callback);
        }
        notifyUtil.bindAppStoreNotify(id);
    }

    /**
     * 离开广告页：不需在页外接收状态的广告不再监听
     */
    public static void part2Global(ADItemData adItemData) {
        String id = adItemData == null ? null : adItemData.getAppStoreStatusCallbackId();
        AdConfig config = adItemData == null ? null : adItemData.getAdConfig();
        // A missing config counts as notInAdPage 0; any non-zero value keeps the binding after the
        // page is left.
        if (!TextUtils.isEmpty(id) && (config == null || config.getNotInAdPage() == 0)) {
            AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(id);
        }
    }

    /**
     * 应用商店装好了应用（状态3）时打开它
     */
    public static void handlerJump(AppStoreNotifyData data, ADItemData adItemData, Activity activity) {
        // Opens the app only for status 3 with a live activity, so a finishing page never starts
        // it.
        if (data != null && data.getStatus() == 3 && adItemData != null && activity != null && !activity.isFinishing()) {
            JumpUtil.openApp(activity, adItemData);
        }
    }
}
