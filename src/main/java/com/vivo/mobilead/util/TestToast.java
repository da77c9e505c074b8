/*
 * Shows a short toast with the given text, posting it to the UI thread through MainHandlerManager
 * so that callers on worker threads can use it; empty text or a missing app context makes the call
 * a no-op.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.thread.SafeRunnable;

/**
 * Description: <测试模式下提示聚合胜出的媒体源；没有文字时不提示><br>
 */
public class TestToast {

    public static void show(final String text) {
        final Context context = VivoAdHelper.from().getContext();
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        // The context captured here is the same one checked above, so the runnable never sees a
        // null context.
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
