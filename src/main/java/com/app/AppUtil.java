/*
 * Adds package name, version code and settings lookups to the inherited statistics helpers,
 * reading through the shared activity holder's context.
 */
package com.app;

import com.appinfo.AppInfo;

import sdk.core.base.event.api.device.AppVersionHelper;
import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <配置请求与页面地址用到的应用参数><br>
 */
public class AppUtil extends com.apputil.AppUtil {

    /** 包名 */
    public static String getPackageName() {
        return ActivityHolder.getInstance().getContext().getPackageName();
    }

    /** 版本号 */
    public static int getVersionCode() {
        // The version code is narrowed to int by this cast.
        return (int) AppVersionHelper.getVersionCode(ActivityHolder.getInstance().getContext());
    }

    /** 设置项（可被本地设置覆盖的 meta-data） */
    public static String getSetting(String key, String def) {
        // Order is saved value, then manifest meta-data, then def.
        return AppInfo.getStringOrDefault(key, def);
    }
}
