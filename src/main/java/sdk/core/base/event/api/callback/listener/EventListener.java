/*
 * Empty listener interface with no methods, usable only as a type.
 */
package sdk.core.base.event.api.callback.listener;

public interface EventListener {

}
