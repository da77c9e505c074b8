/*
 * Holds the display data for one interstitial ad, such as texts, the icon URL, bitmaps, type flags
 * and the style, for the dialog to read. Every field is a plain private value with a getter and a
 * setter that store and return it unchanged, with no checks or defaults beyond Java's. The one
 * derived value is isGifAppIconUrl, which tests the stored icon URL against a fixed suffix.
 */
package com.vivo.ad.interstitial;

import guard.core.util.text.codec.ByteStringDecoder;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * 简化的广告信息
 */

public class SimpleAdInfo {
    /**
     * 展示类型。
     */
    private int materialType;

    /**
     * 广告来源的品牌logo。
     */
    private String adLogo;

    /**
     * 广告文本说明。
     */
    private String adText;

    /**
     * Ad tag text, stored and returned as given.
     */
    private String adTag;

    /**
     * 应用名称。
     */
    private String appTitle;

    /**
     * 应用描述。
     */
    private String appDesc;

    /**
     * 应用图标的图片地址。
     */
    private String appIconUrl;

    /**
     * icon
     */
    private Bitmap appIconBitmap;


    /**
     * 素材
     */
    private Bitmap adBitmap;

    /**
     * 判断是否应用类广告
     */
    private boolean isAppAd;
    /**
     * 是否含有拦截投诉接口
     */
    private boolean hasFeedback;

    /**
     * 判断是否Deeplink广告
     */
    private boolean isDeeplink;
    /**
     * Rpk deeplink
     */
    private boolean isRpkDeeplink;
    /**
     * 判断是否RPK广告
     */
    private boolean isRpkAd;
    /**
     * 是否预约推广
     */
    private boolean isAppointmentAd;
    /**
     * 广告样式
     */
    private int adStyle;

    /**
     * Style value kept with the rest of the ad data; nothing in this class interprets it.
     */
    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * Display type value, stored as given with no range check.
     */
    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    /**
     * Returns false for a null or empty URL, since TextUtils.isEmpty covers both; otherwise
     * String.endsWith gives a case-sensitive check against the fixed suffix.
     */
    public boolean isGifAppIconUrl() {
        return !TextUtils.isEmpty(appIconUrl) && appIconUrl.endsWith(ByteStringDecoder.decode(new byte[]{}, 7));
    }

    public Bitmap getAppIconBitmap() {
        return appIconBitmap;
    }

    /**
     * The bitmap reference is stored as passed, so the caller and this object share the same
     * instance.
     */
    public void setAppIconBitmap(Bitmap appIconBitmap) {
        this.appIconBitmap = appIconBitmap;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    /**
     * Like the icon bitmap, the material bitmap is kept by reference and may be null.
     */
    public void setAdBitmap(Bitmap adBitmap) {
        this.adBitmap = adBitmap;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public boolean isAppAd() {
        return isAppAd;
    }

    public void setAppAd(boolean appAd) {
        isAppAd = appAd;
    }

    /**
     * Reads the flag set through setHasFeedback, which is false until set.
     */
    public boolean hasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(boolean hasFeedback) {
        this.hasFeedback = hasFeedback;
    }

    public boolean isDeeplink() {
        return isDeeplink;
    }

    public void setDeeplink(boolean deeplink) {
        isDeeplink = deeplink;
    }

    public boolean isRpkDeeplink() {
        return isRpkDeeplink;
    }

    public void setRpkDeeplink(boolean rpkDeeplink) {
        isRpkDeeplink = rpkDeeplink;
    }

    public boolean isRpkAd() {
        return isRpkAd;
    }

    public void setRpkAd(boolean rpkAd) {
        isRpkAd = rpkAd;
    }

    public boolean isAppointmentAd() {
        return isAppointmentAd;
    }

    /**
     * Like the other flags, this one starts false and changes only through its setter.
     */
    public void setAppointmentAd(boolean appointmentAd) {
        isAppointmentAd = appointmentAd;
    }
}
