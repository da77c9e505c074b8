/*
 * Returns the startTime field of SessionState.getInstance(), read fresh on each call, so it
 * reflects the field's current value.
 */
package sdk.core.base.lifecycle;

import app.session.SessionState;

/**
 * Description: <本次会话的开始时间（取自 SessionState）><br>
 */
public class SessionStart {

    public static long getStartTime() {
        return SessionState.getInstance().startTime;
    }
}
