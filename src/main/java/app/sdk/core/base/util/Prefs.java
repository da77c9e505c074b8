package app.sdk.core.base.util;

/**
 * Description: <沿用 sdk.core.base.utils.common.Prefs><br>
 */
public class Prefs extends sdk.core.base.utils.common.Prefs {
}
