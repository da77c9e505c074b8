/*
 * Empty callback interface with no methods, usable only as a type.
 */
package sdk.core.base.event.api.callback;

public interface ApiCallback {

}
