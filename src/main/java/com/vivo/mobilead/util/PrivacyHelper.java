/*
 * Gates each device parameter behind the integrator's privacy controller before request or report
 * code sees it. One lazily created instance holds the controller set by initCp. Until then, or
 * after initCp(null), an empty anonymous VCustomController stands in, so every permission check
 * uses that interface's own defaults. UA, connection type, OAID, VAID and OAID status are passed
 * through without a check. The gated values become an empty string when their permission is
 * denied.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.model.VCustomController;

/**
 * Description: <请求与上报所带的设备参数，统一从这里读取：取值来自SensitiveParamsHelper，是否可取由接入方的隐私控制决定><br>
 */
public class PrivacyHelper {

    private volatile VCustomController mCustomController;

    /**
     * The nested holder is loaded only on the first from() call, which gives thread-safe lazy
     * creation without locking.
     */
    private static class Holder {
        private static final PrivacyHelper INSTANCE = new PrivacyHelper();
    }

    public static PrivacyHelper from() {
        return Holder.INSTANCE;
    }

    /**
     * 接入方的隐私控制，同时交给SM-SDK
     */
    public void initCp(VCustomController controller) {
        mCustomController = controller;
        SmSdkHelper.from().initCp(controller);
    }

    private VCustomController controller() {
        // The volatile field is read once into a local, so a concurrent initCp cannot turn it null
        // between the check and the return.
        VCustomController controller = mCustomController;
        return controller != null ? controller : new VCustomController() {
        };
    }

    public String getVivoUa() {
        return SensitiveParamsHelper.from().getUa();
    }

    public int getVivoConnectType() {
        return SensitiveParamsHelper.from().getConnectType();
    }

    public String getVivoIp() {
        return controller().isCanUseWifiState() ? SensitiveParamsHelper.from().getIp() : "";
    }

    /**
     * 不可读取手机状态时用接入方提供的IMEI
     */
    public String getVivoImei() {
        VCustomController controller = controller();
        if (controller.isCanUsePhoneState()) {
            return SensitiveParamsHelper.from().getImei();
        }
        // When phone state may not be read, the controller's own IMEI is used. A null IMEI becomes
        // an empty string, so callers never get null here.
        String imei = controller.getImei();
        return imei == null ? "" : imei;
    }

    public String getVivoAndroidId() {
        return controller().isCanUsePhoneState() ? SensitiveParamsHelper.from().getAndroidId() : "";
    }

    public String getVivoOaid() {
        return SensitiveParamsHelper.from().getOaid();
    }

    public String getVivoVaid() {
        return SensitiveParamsHelper.from().getVaid();
    }

    public int getVivoOaidStatus() {
        return SensitiveParamsHelper.from().getOaidStatus();
    }

    public String getVivoCarrier() {
        return controller().isCanUseImsi() ? SensitiveParamsHelper.from().getCarrier() : "";
    }

    public String getVivoMncmcc() {
        return controller().isCanUseImsi() ? SensitiveParamsHelper.from().getMncmcc() : "";
    }

    public String getVivoMac() {
        return controller().isCanUseWifiState() ? SensitiveParamsHelper.from().getMac() : "";
    }

    public String getVivoLocation() {
        return controller().isCanUseLocation() ? SensitiveParamsHelper.from().getLocationInfo() : "";
    }

    /**
     * 个性化推荐开关，默认打开
     */
    public int getPersonalRecommend() {
        return controller().isCanPersonalRecommend() ? 1 : 0;
    }

    /**
     * 是否使用默认的隐私配置（接入方未自定义）
     */
    public int getDefaultConfig() {
        // Reads the field directly rather than through controller(), so it returns 1 exactly while
        // no controller is set, including after initCp(null).
        return mCustomController == null ? 1 : 0;
    }

    public boolean isVivoServerCanUseWriteExternal() {
        return controller().isCanUseWriteExternal();
    }
}
