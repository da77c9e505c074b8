/*
 * Single-constant enum naming the source passed to ActivityHolder.Listener.onUpdateResult.
 */
package sdk.core.base.host.state;

/**
 * Description: <宿主状态来源的 SDK><br>
 */
public enum SdkHolder {
    UPDATE_SDK
}
