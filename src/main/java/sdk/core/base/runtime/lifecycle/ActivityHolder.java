/*
 * Holds one ActivityHolder, a subclass of the base-package holder, created when the class loads;
 * getInstance always returns that same object.
 */
package sdk.core.base.runtime.lifecycle;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {

    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }
}
