/*
 * Reads the active network and sorts it into three codes: 0 for none, 100 for WIFI and 1 for any
 * other connection.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Description: <网络状态：0 无网络，100 WIFI，1 移动网络><br>
 */
public class NetUtils {

    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // No active network, or one that is not connected, counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than WIFI, not only mobile data, gives 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 100 : 1;
    }

    public static boolean isConnectNull(Context context) {
        return getNetType(context) == 0;
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            // Any exception, such as a missing network-state permission, is treated as no network.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return !isConnectNull(context);
    }
}
