package app.sdk.core.util.log;

/**
 * Description: <沿用 sdk.core.base.event.util.Logger><br>
 */
public class Logger extends sdk.core.base.event.util.Logger {
}
