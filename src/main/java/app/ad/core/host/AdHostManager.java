package app.ad.core.host;

/**
 * Description: <广告宿主的应用与当前 Activity，沿用 sdk.core.base.lifecycle.ActivityHolder><br>
 */
public class AdHostManager extends sdk.core.base.lifecycle.ActivityHolder {
}
