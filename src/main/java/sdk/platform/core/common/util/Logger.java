package sdk.platform.core.common.util;

/**
 * Description: <沿用 sdk.core.base.event.util.Logger><br>
 */
public class Logger extends sdk.core.base.event.util.Logger {
}
