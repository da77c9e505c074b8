package sdk.core.base.event.common;

/**
 * Description: <沿用 sdk.core.base.event.storage.Prefs2><br>
 */
public class Prefs2 extends sdk.core.base.event.storage.Prefs2 {
}
