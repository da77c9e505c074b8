/*
 * Forwards show events to a weakly held listener. Once nothing else references that listener and
 * it is collected, show events are silently dropped.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Description: <弱引用持有的弹窗OnShowListener，弹窗不留住监听者><br>
 */
public class WeakOnShowListener<T extends DialogInterface.OnShowListener> implements DialogInterface.OnShowListener {
    private final WeakReference<T> mListener;

    public WeakOnShowListener(T listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        T listener = mListener.get();
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
