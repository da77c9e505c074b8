/*
 * Single-constant enum naming the position passed to ActivityHolder.Listener.onUpdateResult.
 */
package sdk.core.base.host.state;

/**
 * Description: <宿主状态对应的位置><br>
 */
public enum Placement {
    UPDATE_SLOT
}
