package app.ad.base.core.activity;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {
}
