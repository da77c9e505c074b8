/*
 * Immutable holder for the media app id passed when the ad SDK is set up.
 */
package app.ad.host;

/**
 * Description: <广告SDK初始化参数：媒体ID><br>
 */
public class SdkInitParam {

    private final String appId;

    public SdkInitParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
