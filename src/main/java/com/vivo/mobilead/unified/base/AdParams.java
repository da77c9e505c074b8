/*
 * Holds the settings for one ad request: a required position ID plus an optional floor price,
 * refresh interval, orientation, video policy and native express size. Only the nested Builder can
 * create it. Each setter writes straight into the single instance the Builder made, and build
 * returns that same instance, so setters called after build still change it.
 */
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

/**
 * Description: <一次广告请求的参数：广告位ID与各广告形式的可选项，由Builder构建><br>
 */
public class AdParams {

    /**
     * The only field fixed at construction.
     */
    private final String positionId;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;
    private int floorPrice = -1;
    private String wxAppId;
    private int refreshIntervalSeconds;
    private int splashOrientation = 1;
    private int videoPolicy;
    /**
     * Both native express sizes start at -1 and stay there unless the Builder sets them.
     */
    private int nativeExpressWidth = -1;
    private int nativeExpressHegiht = -1;

    private AdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    public BackUrlInfo getBackUrlInfo() {
        return backUrlInfo;
    }

    /**
     * 底价（分），未设置为-1
     */
    public int getFloorPrice() {
        return floorPrice;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * 横幅刷新间隔（秒），未设置为0，由下发配置决定
     */
    public int getRefreshIntervalSeconds() {
        return refreshIntervalSeconds;
    }

    /**
     * 开屏方向，取Configuration.ORIENTATION_*，默认竖屏
     */
    public int getSplashOrientation() {
        return splashOrientation;
    }

    public int getVideoPolicy() {
        return videoPolicy;
    }

    public int getNativeExpressWidth() {
        return nativeExpressWidth;
    }

    public int getNativeExpressHegiht() {
        return nativeExpressHegiht;
    }

    /**
     * No setter checks its value, so ranges and units are taken as given; for example,
     * setSplashOrientation(2) is stored unchanged.
     */
    public static class Builder {

        private final AdParams params;

        /**
         * positionId is stored as given, with no check for null or empty.
         */
        public Builder(String positionId) {
            params = new AdParams(positionId);
        }

        public Builder setFloorPrice(int floorPrice) {
            params.floorPrice = floorPrice;
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int refreshIntervalSeconds) {
            params.refreshIntervalSeconds = refreshIntervalSeconds;
            return this;
        }

        public Builder setSplashOrientation(int splashOrientation) {
            params.splashOrientation = splashOrientation;
            return this;
        }

        public Builder setVideoPolicy(int videoPolicy) {
            params.videoPolicy = videoPolicy;
            return this;
        }

        public Builder setNativeExpressWidth(int nativeExpressWidth) {
            params.nativeExpressWidth = nativeExpressWidth;
            return this;
        }

        public Builder setNativeExpressHegiht(int nativeExpressHegiht) {
            params.nativeExpressHegiht = nativeExpressHegiht;
            return this;
        }

        /**
         * Returns the instance built in the constructor, not a copy, so two build calls give the
         * same object.
         */
        public AdParams build() {
            return params;
        }
    }
}
