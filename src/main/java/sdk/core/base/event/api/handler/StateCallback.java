/*
 * Callbacks for a start, a stop, and a change of the enabled flag, which is passed as the new
 * value.
 */
package sdk.core.base.event.api.handler;

public interface StateCallback {

    void onStart();

    void onStop();

    void onEnabledChanged(boolean enabled);

}
