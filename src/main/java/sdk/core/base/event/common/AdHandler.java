package sdk.core.base.event.common;

/**
 * Description: <沿用 sdk.core.base.event.util.AdHandler><br>
 */
public class AdHandler extends sdk.core.base.event.util.AdHandler {
}
