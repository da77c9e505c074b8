/*
 * Static helpers used across the SDK: the screen orientation for requests, destroying the ad wraps
 * that lost aggregation, the current process name and a check for Chinese characters. The
 * orientation comes from the app context that VivoAdHelper holds; the process lookup uses the
 * context passed in.
 */
package com.vivo.mobilead.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.util.SparseArray;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.BaseAdWrap;

/**
 * Description: <通用工具><br>
 */
public class Utils {

    /**
     * 请求所带的屏幕方向：1 竖屏，2 横屏
     */
    public static int getRequestOrientation() {
        Context context = VivoAdHelper.from().getContext();
        // Any orientation other than landscape, including an undefined one or a missing context,
        // reports 1.
        if (context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }
        return 1;
    }

    /**
     * 聚合结束后销毁没有被选中的各媒体源广告对象；selected为空时全部销毁
     */
    public static void destroyNewUnusedWraps(Integer selected, SparseArray<? extends BaseAdWrap> wraps) {
        if (wraps == null) {
            return;
        }
        for (int i = 0; i < wraps.size(); i++) {
            BaseAdWrap wrap = wraps.valueAt(i);
            // selected is unboxed for the comparison. For example, with keys 1, 2 and 3 and
            // selected 2, wraps 1 and 3 are destroyed and 2 is kept, while selected null destroys
            // all three.
            if (wrap != null && (selected == null || wraps.keyAt(i) != selected)) {
                wrap.destroy();
            }
        }
    }

    /**
     * 当前进程名
     */
    public static String getProcessName(Context context) {
        // From API 28 the platform returns the name directly; older versions search the running
        // processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name when the service or its list is unavailable or no entry
        // matches this pid.
        return context.getPackageName();
    }

    /**
     * 文字中是否有中文字符
     */
    public static boolean checkCnString(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
            // Only the CJK Unified Ideographs block counts, so extension blocks, CJK punctuation
            // and full-width forms give false; for example, "ad广告" is true and "，" alone is false.
            if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
                return true;
            }
        }
        return false;
    }
}
