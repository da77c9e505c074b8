package app.core.sdk.platform.activity;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {
}
