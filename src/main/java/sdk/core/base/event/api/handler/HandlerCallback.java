/*
 * Adds nothing to BaseHandlerCallback and only gives that contract this type name.
 */
package sdk.core.base.event.api.handler;

public interface HandlerCallback extends BaseHandlerCallback {

}
