/*
 * Default consent hooks: every permission check answers true and every supplied value is null. The
 * class is abstract but has no abstract methods, so a host subclasses it and overrides only what
 * it wants to restrict or supply.
 */
package com.vivo.mobilead.model;

/**
 * Description: <接入方对设备信息采集的控制，默认全部允许、不代为提供><br>
 */
public abstract class VCustomController {

    public String getImei() {
        return null;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanPersonalRecommend() {
        return true;
    }

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseWriteExternal() {
        return true;
    }
}
