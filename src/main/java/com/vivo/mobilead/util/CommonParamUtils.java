/*
 * Collects app and device parameters once, in a lazily created process-wide singleton, and exposes
 * them through getters. The constructor snapshots the package name, version codes and names,
 * screen size, locale, system version, a timestamp and elapsed time. Brightness and battery are
 * read from DeviceInfo again on each getter call, so those two stay current while the rest keep
 * their creation-time values.
 */
package com.vivo.mobilead.util;

import codec.codec.codec.text.text.StringDecoder;
import codec.codec.codec.text.text.ByteStringDecoder;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class CommonParamUtils {
    private final static String TAG = null;

    private Context mContext;
    private String mAppPackageName;
    private int mAppVersion;
    private int mAppstoreVersion;
    private int gamecenterVersion;
    private long mCoordTime;
    private String mScreensize;
    private String mAndroidId;
    private String sysVersion;
    private String mLanguage;
    private int screenBrightness;
    private String batteryLevel;
    private long elapsedTime;
    private String appVersionName;

    private static CommonParamUtils mInstance;

    /**
     * The Context passed on the first call is kept for the singleton's lifetime; contexts passed
     * later are ignored. The synchronized method ensures only one instance is created.
     */
    public static synchronized CommonParamUtils getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new CommonParamUtils(context);
        }
        return mInstance;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public int getAppVersion() {
        return mAppVersion;
    }

    public int getAppstoreVersion() {
        return mAppstoreVersion;
    }

    public long getCoordTime() {
        return mCoordTime;
    }

    public String getScreensize() {
        return mScreensize;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Queries DeviceInfo on each call instead of returning the value cached in the constructor.
     */
    public int getScreenBrightness() {
        return DeviceInfo.getScreenBrightness(mContext);
    }

    public String getBatteryLevel() {
        return DeviceInfo.getBattery(mContext);
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getGameCenterVersion() {
        return gamecenterVersion;
    }

    /**
     * Any exception is logged and ends setup early: fields assigned before the failure keep their
     * values, and later fields stay null or 0.
     */
    private CommonParamUtils(Context context) {
        mContext = context;
        try {
            mAppPackageName = mContext.getPackageName();
            mAppVersion = DeviceInfo.PackageUtil.getVerCode();
            appVersionName = DeviceInfo.PackageUtil.getVerName();
            // Version code of another installed package, looked up by a fixed package name.
            mAppstoreVersion = CommonHelper.getPackageVersionCode(mContext, StringDecoder.decode(new byte[]{69, 42, 71, 105, 11, 105, 2, 44, 77, 61, 77, 62, 74, 37, 87, 50}, 38));
            gamecenterVersion = CommonHelper.getPackageVersionCode(mContext, StringDecoder.decode(new byte[]{}, 31));
            String weight = String.valueOf(DeviceInfo.getDeviceWidth());
            String height = String.valueOf(DeviceInfo.getDeviceHeight());
            // Width and height joined by a fixed separator.
            mScreensize = weight + ByteStringDecoder.decode(new byte[]{}, 20) + height;
            mCoordTime = System.currentTimeMillis();
            Locale l = mContext.getResources().getConfiguration().locale;
            String language = l.getLanguage();
            String country = l.getCountry();
            // The country suffix is added only when the locale has one, so a language-only locale
            // yields just the language code.
            if (!TextUtils.isEmpty(country)) {
                mLanguage = language + StringDecoder.decode(new byte[]{}, 137) + country;
            } else {
                mLanguage = language;
            }
            screenBrightness = DeviceInfo.getScreenBrightness(mContext);
            sysVersion = DeviceInfo.getSysVersion();
            batteryLevel = DeviceInfo.getBattery(mContext);
            elapsedTime = DeviceInfo.elapsedRealtime();
        } catch (Exception e) {
            VADLog.d(StringDecoder.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 30), e);
        }
    }
}
