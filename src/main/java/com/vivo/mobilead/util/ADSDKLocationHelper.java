/*
 * Reads the device's last known location once and holds it in a lazily created singleton for later
 * reporting. init must run first: it returns early unless at least one of two permissions is
 * granted, asks LocationManager for its enabled providers, and caches the last known location of
 * the first of two providers that is enabled. getLocationInfo then formats the cached longitude
 * and latitude into one string, with 0.0 for both until a location has been cached.
 */
package com.vivo.mobilead.util;

import strings.runtime.codec.decode.core.StringDecoder;
import strings.runtime.codec.decode.core.ByteStringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * @Description: 定位获取类
 */

public class ADSDKLocationHelper {

    private static final String TAG = null;

    /**
     * Stays null until init finds a location, and getLastKnownLocation can itself return null, so
     * every read must allow for null.
     */
    private Location mLocation;

    public static class ADSDKLocationHelperVivoAdManager {
        /**
         * The JVM creates this instance on the first getInstance call, when the holder class is
         * loaded, and class initialization makes that creation thread-safe.
         */
        private final static ADSDKLocationHelper INSTANCE = new ADSDKLocationHelper();

        private ADSDKLocationHelperVivoAdManager() {
        }
    }

    public static ADSDKLocationHelper getInstance() {
        return ADSDKLocationHelperVivoAdManager.INSTANCE;
    }

    private ADSDKLocationHelper() {
    }

    /**
     * With no cached location this returns 0.0, which cannot be told apart from a real coordinate
     * of zero.
     */
    private double getLatitude() {
        if (mLocation != null) {
            return mLocation.getLatitude();
        }
        return 0.0;
    }

    private double getLongitude() {
        if (mLocation != null) {
            return mLocation.getLongitude();
        }
        return 0.0;
    }

    /**
     * 获取地理位置信息
     *
     * @return 返回地理位置信息
     */
    public String getLocationInfo() {
        StringBuilder locationInfo = new StringBuilder();
        // Longitude comes first, then a separator, then latitude. For example, longitude 116.4 and
        // latitude 39.9 give "116.4", the separator and "39.9"; before init the result is 0.0, the
        // separator and 0.0.
        locationInfo.append(getLongitude()).append(StringDecoder.decode(new byte[]{}, 197))
                .append(getLatitude());

        return locationInfo.toString();
    }

    //获取地理位置
    public void init(Context context) {

        try {
            if (context != null) {
                // The method stops only when both permissions are denied, so granting either one
                // is enough to go on. A null context skips this check, and the exception that
                // getSystemService then throws is caught below.
                if (context.checkSelfPermission(ByteStringDecoder.decode(new byte[]{}, 124)) != PackageManager.PERMISSION_GRANTED
                        && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, 252)) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 8));
            if (locationManager == null) {
                return;
            }

            // Passing true lists only the providers that are currently enabled.
            List<String> providers = locationManager.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                return;
            }
            // The first provider wins whenever it is enabled, and the second is tried only when it
            // is not. If neither is enabled, mLocation keeps its earlier value.
            if (providers.contains(StringDecoder.decode(new byte[]{}, 4))) {
                mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 37));
            } else if (providers.contains(StringDecoder.decode(new byte[]{}, 52))) {
                mLocation = locationManager.getLastKnownLocation(StringDecoder.decode(new byte[]{}, 204));
            }
        } catch (Exception e) {
            // Any failure, such as a denied permission, is logged and swallowed, so init never
            // throws and mLocation stays as it was.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 255), "" + e.getMessage());
        }

    }
}
