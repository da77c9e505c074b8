/*
 * Shows short toasts so that at most one from this instance is on screen: each new non-empty text
 * cancels the previous toast first, while empty or null text is ignored and leaves the current
 * toast alone.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Description: <激励视频页面的提示：同一时间只显示一条，新提示替换旧提示><br>
 */
public class CustomToast {

    private final Context context;
    private Toast toast;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
