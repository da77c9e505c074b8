/*
 * A Runnable meant to be run repeatedly by a scheduler. Each run counts itself, logs the count and
 * the stop flag, and cancels once the task is stopped or 75 runs are reached. Cancelling tells the
 * listener and then cancels the stored Future with interruption, so setFuture must get the
 * scheduled task's Future before cancel can end the schedule.
 */
package polling;

import java.util.concurrent.Future;

import app.text.crypto.StringDecoder;
import app.text.crypto.StringDecryptor;
import app.sdk.core.base.util.Logger;

public class PollingTask implements Runnable {
    public Future future;
    public String tag = StringDecoder.decryptString(new byte[]{}, 0x74);
    public CancelListener cancelListener;
    public boolean stopped;

    public int attempts = 0;

    public interface CancelListener {
        void onCancel();
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setFuture(Future future) {
        this.future = future;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void run() {
        attempts++;
        Logger.info(tag, StringDecoder.decryptString(new byte[]{}, 0xe4)+ attempts
                + StringDecryptor.decryptString(new byte[]{}, 0xd3)
                + stopped);
        // The 75th run cancels even when the task was never stopped. Any runs that still happen
        // afterwards cancel again.
        if (stopped || attempts >= 75) {
            cancel();
        }
    }

    /**
     * The listener is notified before the future is cancelled. Either one is skipped when it is
     * unset.
     */
    public final void cancel() {
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
        if (future != null) {
            future.cancel(true);
        }
    }

}
