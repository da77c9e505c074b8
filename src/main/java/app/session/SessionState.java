/*
 * Lazily created, process-wide holder for a session start time that is zero until set.
 */
package app.session;

public class SessionState {
    public static SessionState instance;

    public long startTime = 0;

    public static SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }
}
