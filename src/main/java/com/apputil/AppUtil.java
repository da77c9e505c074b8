/*
 * Static getters for the values statistics attach: channel and sub-channel from manifest
 * meta-data, the account's openId, the device id, the app version name and the OS release. Every
 * call reads afresh, and nothing is cached here.
 */
package com.apputil;

import android.os.Build;

import account.AccountManager;
import app.device.identity.DeviceIdentity;
import sdk.core.base.event.api.device.AppVersionHelper;
import sdk.core.base.event.util.MetaDataReader;
import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <统计用的应用信息：渠道、用户、设备、版本、系统版本><br>
 */
public class AppUtil {

    public static String getChannel() {
        return MetaDataReader.readMetaData(ActivityHolder.getInstance().getContext(), "CHANNEL");
    }

    public static String getSubChannel() {
        return MetaDataReader.readMetaData(ActivityHolder.getInstance().getContext(), "SUB_CHANNEL");
    }

    public static String getUserId() {
        return AccountManager.getInstance().openId;
    }

    public static String getDeviceId() {
        return DeviceIdentity.getInstance().getDeviceId();
    }

    public static String getAppVersion() {
        // The returned version code is discarded; versionName is read only after this call, so the
        // order is kept.
        AppVersionHelper.getVersionCode(ActivityHolder.getInstance().getContext());
        return AppVersionHelper.versionName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
