/*
 * Dialog that inflates confirm_dialog in onCreate and dismisses itself when confirm_button is
 * tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ex.smmfg.vivo.R;

/**
 * Description: <更新提示对话框：提示文字与确认按钮><br>
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirm_dialog);
        // Set after setContentView, since findViewById would return null before the layout exists.
        findViewById(R.id.confirm_button).setOnClickListener(v -> dismiss());
    }
}
