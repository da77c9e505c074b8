/*
 * Static readers for device identifiers, each from its own source: Android ID, build serials,
 * IMEI, MAC addresses, brand, system properties and boot id, plus a random UUID. Readers that need
 * a context take it from the shared activity holder. Most of them turn a missing value or a caught
 * failure into an empty string instead of null.
 */
package com.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.UUID;

import sdk.core.base.lifecycle.ActivityHolder;

/**
 * Description: <设备标识的来源：各种硬件与系统标识，取不到时为空串><br>
 */
public class AppUtil {

    private static Context context() {
        return ActivityHolder.getInstance().getContext();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from the settings provider becomes an empty string.
        return id == null ? "" : id;
    }

    @SuppressLint("HardwareIds")
    public static String getBuildSerial() {
        // Returned as is, without the empty-string mapping the other readers apply.
        return Build.SERIAL;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSerialNumber() {
        try {
            // Without the phone-state permission, the SecurityException is turned into an empty
            // string.
            return Build.getSerial();
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
            // A null service or a null IMEI both end as empty; the catch also covers
            // SecurityException, which is a RuntimeException.
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getMacAddress() {
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Bytes become lowercase hex pairs with no colon before the first one, so six
                // bytes give a 17-character string such as aa:bb:cc:dd:ee:ff.
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getWifiMac() {
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getConnectionInfo is called twice; a null service, connection info or address gives an
        // empty string.
        String mac = wm == null || wm.getConnectionInfo() == null ? null : wm.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemProperty(String key) {
        try {
            // Reaches SystemProperties.get(String) by reflection; a reflection failure and a null
            // result both give an empty string.
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBootId() {
        // Only the first line is read and trimmed; try-with-resources closes the file, and an
        // empty file or a read error gives an empty string.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/sys/kernel/random/boot_id"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 其它来源都取不到时使用的随机标识
     */
    public static String getFallbackId() {
        // Returns a new random value on every call, so it differs each time unless the caller
        // stores it.
        return UUID.randomUUID().toString();
    }
}
