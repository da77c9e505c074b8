package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Description: <通用判断：链路上报开关位、已安装应用的版本号><br>
 */
public class CommonHelper {

    /**
     * reqCtl 的第 type 位（从1起）为1时需要上报
     */
    public static boolean isNeedRequest(int reqCtl, int type) {
        return ((reqCtl >> (type - 1)) & 1) == 1;
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageVersionCode(context, packageName) != -1;
    }
}
