/*
 * Mutable holder for device and network identifiers that are gathered elsewhere and read and
 * written through plain getters and setters. Nothing is checked or derived here. The strings stay
 * null and oaidStatus stays 0 until a setter runs, so readers must handle missing values.
 */
package com.vivo.mobilead.model;

/**
 * Description: <设备敏感参数的缓存><br>
 */
public class SensitiveParams {

    private String androidId;
    private String carrier;
    private String imei;
    private String ip;
    private String location;
    private String mac;
    private String mncmcc;
    private String oaid;
    private String vaid;
    /**
     * This is the only field that is not a string. Its default of 0 cannot be told apart from a
     * status of 0 that was set on purpose.
     */
    private int oaidStatus;
    private String ua;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMncmcc() {
        return mncmcc;
    }

    public void setMncmcc(String mncmcc) {
        this.mncmcc = mncmcc;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public void setOaidStatus(int oaidStatus) {
        this.oaidStatus = oaidStatus;
    }

    public String getUa() {
        return ua;
    }

    /**
     * Setters overwrite without any checks, so passing null clears a value.
     */
    public void setUa(String ua) {
        this.ua = ua;
    }
}
