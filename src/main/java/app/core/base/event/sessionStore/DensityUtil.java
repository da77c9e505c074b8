package app.core.base.event.sessionStore;

/**
 * Description: <沿用 sdk.core.base.event.ui.DensityUtil><br>
 */
public class DensityUtil extends sdk.core.base.event.ui.DensityUtil {
}
