/*
 * Holds platform and package version codes and names as plain mutable fields. Nothing is parsed
 * here, so fields never set stay 0 or null.
 */
package com.vivo.ad.model;

/**
 * Description: <快应用平台信息：平台应用的版本与其声明的平台版本><br>
 */
public class HybridPlatformInfo {
    private int pkgVersionCode;
    private String pkgVersionName;
    private int platformVersionCode;
    private String platformVersionName;

    public int getPkgVersionCode() {
        return pkgVersionCode;
    }

    public void setPkgVersionCode(int pkgVersionCode) {
        this.pkgVersionCode = pkgVersionCode;
    }

    public void setPkgVersionName(String pkgVersionName) {
        this.pkgVersionName = pkgVersionName;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public void setPlatformVersionName(String platformVersionName) {
        this.platformVersionName = platformVersionName;
    }
}
