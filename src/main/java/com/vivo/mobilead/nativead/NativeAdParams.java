/*
 * Holds the request settings for a native ad. Only the nested Builder can create one, and the
 * position id is fixed at that point.
 */
package com.vivo.mobilead.nativead;

/**
 * Description: <自渲染原生广告的请求参数：广告位ID、条数、底价等，由Builder构建><br>
 */
public class NativeAdParams {

    private final String positionId;
    /**
     * Defaults are one ad and a floor price of -1 when the builder leaves them unset.
     */
    private int adCount = 1;
    private int floorPrice = -1;
    private boolean isUsePrivacyAndPermission;
    private String wxAppId;

    private NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * 底价（分），未设置为-1
     */
    public int getFloorPrice() {
        return floorPrice;
    }

    public boolean getmIsUsePrivacyAndPermission() {
        return isUsePrivacyAndPermission;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public static class Builder {

        private final NativeAdParams params;

        public Builder(String positionId) {
            params = new NativeAdParams(positionId);
        }

        public Builder setAdCount(int adCount) {
            // Setters write straight into the one instance the builder made, with no range checks.
            params.adCount = adCount;
            return this;
        }

        public Builder setFloorPrice(int floorPrice) {
            params.floorPrice = floorPrice;
            return this;
        }

        public Builder setUsePrivacyAndPermission(boolean usePrivacyAndPermission) {
            params.isUsePrivacyAndPermission = usePrivacyAndPermission;
            return this;
        }

        public Builder setWxAppId(String wxAppId) {
            params.wxAppId = wxAppId;
            return this;
        }

        public NativeAdParams build() {
            // Returns that same instance every time, so setters called after build still change an
            // object that was already built.
            return params;
        }
    }
}
