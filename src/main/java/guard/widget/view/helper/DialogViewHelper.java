/*
 * Turns any view into a close control: attach gives closeView a click listener that dismisses the
 * given dialog on every click.
 */
package guard.widget.view.helper;

import android.app.Dialog;
import android.view.View;

/**
 * Description: <弹框上的关闭控件：点击即关闭弹框><br>
 */
public class DialogViewHelper {

    public static void attach(View closeView, final Dialog dialog) {
        // A view holds one click listener, so this replaces any listener closeView already had.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
