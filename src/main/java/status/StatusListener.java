/*
 * A listener with separate hooks that are called on start and on stop.
 */
package status;

public interface StatusListener {
    void onStart();
    void onStop();
}
