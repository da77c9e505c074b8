package sdk.core.base.runtime.lifecycle;

/**
 * Description: <沿用 sdk.core.base.lifecycle.SessionStart><br>
 */
public class SessionStart extends sdk.core.base.lifecycle.SessionStart {
}
