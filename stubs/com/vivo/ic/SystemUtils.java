package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the outside system helper (com.vivo.ic): product name and IMEI, read from the framework.
 */
public class SystemUtils {

    public static String getProductName() {
        return Build.MODEL;
    }

    /**
     * The IMEI where the system still gives it out, else empty.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
