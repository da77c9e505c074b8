package com.vivo.mobilead.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Description: <请求与上报所带的设备参数，统一从这里读取><br>
 */
public class PrivacyHelper {

    private static class Holder {
        private static final PrivacyHelper INSTANCE = new PrivacyHelper();
    }

    public static PrivacyHelper from() {
        return Holder.INSTANCE;
    }

    private Context context() {
        return VivoAdHelper.from().getContext();
    }

    private TelephonyManager telephony() {
        Context context = context();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getVivoUa() {
        return String.valueOf(System.getProperty("http.agent"));
    }

    public int getVivoConnectType() {
        Context context = context();
        return context == null ? 0 : NetUtils.getNetType(context);
    }

    public String getVivoIp() {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * 系统不再向普通应用开放IMEI，取不到时由调用方改用本地生成的标识
     */
    public String getVivoImei() {
        return "";
    }

    public String getVivoAndroidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getVivoOaid() {
        return FPSetting.getInstance().getOaid();
    }

    public String getVivoVaid() {
        return FPSetting.getInstance().getVaid();
    }

    public int getVivoOaidStatus() {
        return getVivoOaid().isEmpty() ? 0 : 1;
    }

    public String getVivoCarrier() {
        TelephonyManager manager = telephony();
        return manager == null ? "" : String.valueOf(manager.getSimOperatorName());
    }

    public String getVivoMncmcc() {
        TelephonyManager manager = telephony();
        return manager == null ? "" : String.valueOf(manager.getSimOperator());
    }

    /**
     * 不读取MAC地址
     */
    public String getVivoMac() {
        return "";
    }

    /**
     * 不读取定位
     */
    public String getVivoLocation() {
        return "";
    }

    /**
     * 个性化推荐开关，默认打开
     */
    public int getPersonalRecommend() {
        return 1;
    }

    /**
     * 是否使用默认的隐私配置（接入方未自定义）
     */
    public int getDefaultConfig() {
        return 1;
    }
}
