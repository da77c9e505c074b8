package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the outside system helper (com.vivo.ic): product name, IMEI and whether the phone is of the vendor
 * this library belongs to, read from the framework.
 */
public class SystemUtils {

    /** The vendor this library belongs to: the second part of its package name. */
    private static final String VENDOR = SystemUtils.class.getName().split("\\.")[1];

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

    public static boolean isVivoPhone() {
        return VENDOR.equalsIgnoreCase(Build.MANUFACTURER) || VENDOR.equalsIgnoreCase(Build.BRAND);
    }
}
