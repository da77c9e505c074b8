package sdk.core.base.event.common;

/**
 * Description: <沿用 sdk.core.base.utils.common.Prefs><br>
 */
public class PrefStore extends sdk.core.base.utils.common.Prefs {
}
