/*
 * Callback with no arguments, fired when an ad view is detached from its window.
 */
package com.vivo.mobilead.util.appstore;

/**
 * Description: <广告视图离开窗口时回调，把广告在应用商店的回调从本页转为全局><br>
 */
public interface DetachedListener {

    void onDetach();
}
