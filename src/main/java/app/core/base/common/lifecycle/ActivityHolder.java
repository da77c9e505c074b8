package app.core.base.common.lifecycle;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {
}
