/*
 * Shows a short toast with the given text; the calling thread needs a Looper, such as the main
 * thread.
 */
package sdk.core.base.event.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Description: <短提示><br>
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
