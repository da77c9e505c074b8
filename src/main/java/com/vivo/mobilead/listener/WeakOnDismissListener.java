/*
 * Forwards dismiss events to a listener it holds only weakly, so the dialog does not keep that
 * listener reachable. Once the listener has been collected, dismissals are dropped, so callers
 * must keep their own strong reference.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

/**
 * Description: <弱引用持有的弹窗OnDismissListener，弹窗不留住监听者><br>
 */
public class WeakOnDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    private final WeakReference<T> mListener;

    public WeakOnDismissListener(T listener) {
        mListener = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        T listener = mListener.get();
        if (listener != null) {
            listener.onDismiss(dialog);
        }
    }
}
