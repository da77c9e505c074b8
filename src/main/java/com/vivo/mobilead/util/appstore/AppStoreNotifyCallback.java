/*
 * Receives each app store download or install status update as an AppStoreNotifyData.
 */
package com.vivo.mobilead.util.appstore;

/**
 * Description: <应用商店下载安装状态通知的回调><br>
 */
public interface AppStoreNotifyCallback {

    void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData);
}
