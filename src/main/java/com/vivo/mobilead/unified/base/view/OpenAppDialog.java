/*
 * Shows a modal dialog that asks whether to open another app. The constructor builds a Dialog with
 * an OpenAppView as its content, sizes the window and wires the view's two buttons: cancel only
 * closes the dialog, while confirm closes it and passes the stored package name to
 * CommonHelper.activeOpenApp. show and dismiss act only when the context is an Activity that is
 * not finishing, so a dialog built from any other context is never shown.
 */
package com.vivo.mobilead.unified.base.view;

import encoded.strings.support.text.codec.StringDecoder;
import encoded.strings.support.text.codec.ByteStringDecoder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

public class OpenAppDialog {

    private Dialog dialog;
    private OpenAppView openAppView;

    private Context context;
    private String pkgName;

    public OpenAppDialog(Context context, String appName, String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppView = new OpenAppView(context, appName);
        dialog.setContentView(openAppView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(ViewUtils.dynamicDrawable(context));

            WindowManager.LayoutParams params = window.getAttributes();
            // set the size of dialog
            if (params != null) {
                // Height wraps the content, which is the hint (at most two lines) plus the button
                // row, while the width is fixed at 328dp converted to pixels by DensityUtils.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // width is 328dp
                params.width = DensityUtils.dip2px(context, 328F);
                window.setAttributes(params);
            }
        }
        // Touching outside does not close the dialog, so the user has to press one of the two
        // buttons or use back, since cancelability itself is left at its default.
        dialog.setCanceledOnTouchOutside(false);

        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        openAppView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the package name captured at construction is
                // handed on unchanged.
                dismiss();
                CommonHelper.activeOpenApp(OpenAppDialog.this.pkgName);
            }
        });
    }

    /**
     * Skipped unless the context is an Activity that is not finishing, mirroring the guard in
     * show.
     */
    public void dismiss() {
        if (dialog != null && context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    public void show() {
        // Calling show while the dialog is already visible does nothing, and an Activity that is
        // finishing is skipped because showing a dialog on it can fail with a bad window token.
        if (dialog != null && !dialog.isShowing()) {
            if (context != null && context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Vertical layout built entirely in code, with the hint text on top and below it a horizontal
     * row holding cancel, a thin divider and confirm.
     */
    public static class OpenAppView extends LinearLayout {

        private static final String HINT = null;
        private static final String HINT_MORE = null;

        private TextView tvHint;
        private LinearLayout llConfirm;
        private TextView tvCancel;
        private TextView tvConfirm;

        private String appHint;

        public OpenAppView(Context context, String appName) {
            // The delegated constructor does not build any children, so only this constructor
            // produces a populated view. With the other constructors the TextViews stay null and
            // the listener setters do nothing.
            this(context);
            // A null or empty appName selects a fixed hint, and otherwise a format pattern is
            // filled with appName.
            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder.decode(new byte[]{}, 55);
            } else {
                appHint = String.format(StringDecoder.decode(new byte[]{}, 74), appName);
            }
            // appHint must already be set here, because initView reads it into tvHint.
            initView(context);
        }

        public OpenAppView(Context context) {
            this(context, null, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private void initView(Context context) {
            setOrientation(VERTICAL);
            setBackgroundColor(0xFFFFFFFF);
            tvHint = new TextView(context);

            llConfirm = new LinearLayout(context);
            llConfirm.setOrientation(HORIZONTAL);

            tvCancel = new TextView(context);
            tvConfirm = new TextView(context);

            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvHint.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 72)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);

            int padding = DensityUtils.dip2px(context, 26.67F);
            // The same horizontal padding is used on both sides, with 32dp above the hint and 20dp
            // below it.
            tvHint.setPadding(padding, DensityUtils.dip2px(context, 32),
                    padding, DensityUtils.dip2px(context, 20));
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setText(appHint);
            // A long hint wraps onto a second line and is then cut with an ellipsis at the end.
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);

            addView(tvHint);
            addView(llConfirm);

            // Cancel and confirm share these params. Both are MATCH_PARENT with weight 1 beside a
            // 1dp divider, so the negative excess is split equally and each ends up (W − 1dp)/2
            // wide for a row W wide.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1F;

            padding = DensityUtils.dip2px(context, 17.3F);

            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvCancel.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 134)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(ByteStringDecoder.decode(new byte[]{}, 15));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, padding, 0, padding);

            llConfirm.addView(tvCancel, layoutParams);

            View view = new View(context);
            view.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 111)));

            // The divider is 1dp wide and 20dp tall and is pinned to the bottom with a 16dp
            // margin, so it sits low in the row instead of spanning its full height.
            LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 20));
            dividerParams.gravity = Gravity.BOTTOM;
            dividerParams.bottomMargin = DensityUtils.dip2px(context, 16);

            llConfirm.addView(view, dividerParams);

            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvConfirm.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 119)));
            tvConfirm.setIncludeFontPadding(false);
            tvConfirm.setText(StringDecoder.decode(new byte[]{}, 12));
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, padding, 0, padding);

            llConfirm.addView(tvConfirm, layoutParams);
        }

        public void setCancelListener(OnClickListener cancelListener) {
            // The null check covers views created without initView, where the buttons were never
            // built.
            if (tvCancel != null) {
                tvCancel.setOnClickListener(cancelListener);
            }
        }

        public void setConfirmListener(OnClickListener confirmListener) {
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(confirmListener);
            }
        }
    }
}
