package com.app;

import com.appinfo.AppInfo;

import sdk.core.base.event.api.device.AppVersionHelper;
import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <配置请求与页面地址用到的应用参数><br>
 */
public class AppUtil extends com.apputil.AppUtil {

    /** 包名 */
    public static String hOzVGQEA() {
        return ActivityHolder.getInstance().getContext().getPackageName();
    }

    /** 渠道 */
    public static String ESfmke() {
        return getChannel();
    }

    /** 设备标识 */
    public static String TGWcIfcgMTpzRUP() {
        return getDeviceId();
    }

    /** 版本名 */
    public static String ydUdRpnlSIPAYdWnQ() {
        return getAppVersion();
    }

    /** 版本号 */
    public static int lOLKqF() {
        return (int) AppVersionHelper.getVersionCode(ActivityHolder.getInstance().getContext());
    }

    /** 设置项（可被本地设置覆盖的 meta-data） */
    public static String ynvhmDoyDxkWKJgyDJpL(String key, String def) {
        return AppInfo.getStringOrDefault(key, def);
    }
}
