package sdk.core.base.event.api.handler;

/**
 * Description: <处理器回调的基接口><br>
 */
public interface BaseHandlerCallback {
}
