/*
 * Reads screen metrics, build display, battery, brightness and the host app's package info.
 * Methods without a context parameter use the SDK's global context and return 0, "" or 1f when it
 * is null. The context-taking methods expect a non-null context, except getScreenWidth.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Description: <设备与宿主应用信息><br>
 */
public class DeviceInfo {

    /**
     * Every context-free getter below goes through here, so they all share the same null fallback.
     */
    private static Context context() {
        return VivoAdHelper.from().getContext();
    }

    private static DisplayMetrics metrics() {
        Context context = context();
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int getDeviceWidth() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getDeviceHeight() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.heightPixels;
    }

    public static int getPPI() {
        DisplayMetrics metrics = metrics();
        return metrics == null ? 0 : metrics.densityDpi;
    }

    public static String getPkgName() {
        Context context = context();
        return context == null ? "" : context.getPackageName();
    }

    public static String getSysVersion() {
        // Build.DISPLAY is the build display string, not the SDK level.
        return Build.DISPLAY;
    }

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public static int getScreenBrightness(Context context) {
        try {
            // Returns -1 when the setting cannot be read.
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getBattery(Context context) {
        // A null receiver only returns the last sticky battery broadcast; nothing is registered.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 45 at scale 50 gives 45 * 100 / 50 = 90. Missing extras (-1) or a zero
        // scale give "".
        return level < 0 || scale <= 0 ? "" : String.valueOf(level * 100 / scale);
    }

    /**
     * Description: <宿主应用的安装与版本信息><br>
     */
    public static class PackageUtil {

        private static PackageInfo packageInfo() {
            Context context = context();
            if (context == null) {
                return null;
            }
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static long getFirstInstallTime() {
            PackageInfo info = packageInfo();
            return info == null ? 0 : info.firstInstallTime;
        }

        public static long getLastUpdateTime() {
            PackageInfo info = packageInfo();
            return info == null ? 0 : info.lastUpdateTime;
        }

        public static int getVerCode() {
            PackageInfo info = packageInfo();
            return info == null ? 0 : info.versionCode;
        }

        public static String getVerName() {
            PackageInfo info = packageInfo();
            return info == null ? "" : info.versionName;
        }
    }

    public static int getScreenWidth(Context context) {
        // A null context falls back to the global context's width, or 0.
        return context == null ? getDeviceWidth() : context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDeviceDensity() {
        DisplayMetrics metrics = metrics();
        // The fallback density is 1f, so dp values pass through unchanged as pixels.
        return metrics == null ? 1f : metrics.density;
    }

    /**
     * View左上角在屏幕上的坐标
     */
    public static int[] getLeftTop(View view) {
        int[] location = new int[2];
        // Fills x at index 0 and y at index 1, in absolute screen pixels.
        view.getLocationOnScreen(location);
        return location;
    }

    /**
     * View的宽与高
     */
    public static int[] getRightBottom(View view) {
        return new int[]{view.getWidth(), view.getHeight()};
    }

    /**
     * 页面是否在多窗口（自由窗口、分屏）中，此时失去焦点仍在前台
     */
    public static boolean isWindowModeFreeForm(Activity activity) {
        // isInMultiWindowMode exists only from API 24 (N); older systems get false, and the call
        // is skipped by short-circuit.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    /**
     * 当前是否横屏
     */
    public static boolean isLandscape(Context context) {
        return DensityUtils.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
    }
}
