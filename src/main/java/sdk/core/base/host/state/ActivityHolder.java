/*
 * Adds its own singleton and a one-shot listener hook to the lifecycle holder: setListener calls
 * back at once with UPDATE_SDK and UPDATE_SLOT when an activity is current, and otherwise does
 * nothing and keeps no reference.
 */
package sdk.core.base.host.state;

/**
 * Description: <沿用 sdk.core.base.lifecycle.ActivityHolder；有前台 Activity 时告诉监听者更新位已就绪><br>
 */
public class ActivityHolder extends sdk.core.base.lifecycle.ActivityHolder {

    /**
     * Separate from the parent's INSTANCE, but both read the same static state held by the parent
     * class.
     */
    private static final ActivityHolder INSTANCE = new ActivityHolder();

    public static ActivityHolder getInstance() {
        return INSTANCE;
    }

    public interface Listener {
        void onUpdateResult(SdkHolder sdk, Placement placement);
    }

    public void setListener(Listener listener) {
        if (listener != null && getCurrentActivity() != null) {
            listener.onUpdateResult(SdkHolder.UPDATE_SDK, Placement.UPDATE_SLOT);
        }
    }
}
