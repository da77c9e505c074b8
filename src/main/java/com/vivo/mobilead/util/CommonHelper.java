package com.vivo.mobilead.util;

import com.vivo.mobilead.manager.VivoAdHelper;
import android.content.Intent;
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

    /**
     * 打开已安装的应用，没有启动页时不做什么
     *
     * @return 是否已打开
     */
    public static boolean activeOpenApp(String packageName) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || packageName == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * value 的第 bit 位（从0起）
     */
    public static int getBit(int value, int bit) {
        return (value >> bit) & 1;
    }
}
