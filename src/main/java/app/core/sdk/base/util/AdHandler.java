package app.core.sdk.base.util;

/**
 * Description: <沿用 sdk.core.base.event.util.AdHandler><br>
 */
public class AdHandler extends sdk.core.base.event.util.AdHandler {
}
