package app.ad.base.event.log;

/**
 * Description: <沿用 sdk.core.base.event.util.Logger><br>
 */
public class Logger extends sdk.core.base.event.util.Logger {
}
