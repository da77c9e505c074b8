/*
 * Delivers each Message that reaches the main thread to every MessageListener in the listeners
 * Vector, in reverse Vector order. handleMessage asks getListenerCount, then either calls
 * notifyListeners or only logs when the Vector is empty. The shared instance comes from
 * InstanceHolder and is built the first time that class is used.
 */
package sdk.core.base.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.text.crypto.StringDecoder;

public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();

    public MessageDispatcher() {
        // Binding to the main Looper makes handleMessage run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 127));
    }

    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void notifyListeners(Message message) {
        // Dispatching over an array copy lets a listener add or remove listeners without
        // disturbing this pass. The reverse loop calls the last element of the Vector first.
        Object[] objects = listeners.toArray();
        for (int i = objects.length - 1; i >= 0; i--) {
            MessageListener listener = (MessageListener)objects[i];
            listener.onMessage(message);
        }
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        int continueFlag = getListenerCount();
        if (continueFlag > 0) {
            notifyListeners(message);
        } else {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 253));
        }
    }

    public Vector<MessageListener> listeners = new Vector<>();

    public static class InstanceHolder {

        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }

    }

    public synchronized int getListenerCount() {
        int count = listeners.size();
        return count;
    }

    public interface MessageListener {
        void onMessage(Message message);
    }

}
