/*
 * Shows a popup pinned to the bottom of the screen with an app icon, a hint naming the app and a
 * ticking countdown, and opens the app by package name when the count reaches zero, unless the
 * user cancels first. CountDownOpenAppDialog owns the PopupWindow and a runnable that reschedules
 * itself. OpenAppView builds the content and reports through ShowStatusCallback when it becomes
 * visible or hidden, so the dialog can cancel or restart the runnable. The countdown value lives
 * only in the dialog, which pushes each new value into the view with updateCountDown. show() needs
 * an Activity context that is not finishing, or nothing appears and no timer starts.
 */
package com.vivo.mobilead.unified.base.view;

import stringcodec.support.internal.text.decode.StringDecoder;
import stringcodec.support.internal.text.decode.ByteStringDecoder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

public class CountDownOpenAppDialog {
    private Context context;
    private PopupWindow popupWindow;
    private OpenAppView openAppView;

    private String pkgName;
    /**
     * Seconds left. It is 5 unless the constructor receives a positive value. Only the runnable
     * decrements it, so it keeps its value across hide/show pauses and resumes from where it
     * stopped.
     */
    private int countDown = 5;


    /**
     * Each run takes one step off the count. At zero or below it stops, opens pkgName and
     * dismisses; otherwise it refreshes the view's text and posts itself again with a 1000 delay.
     * Example: starting at 3, the first run shows 2, the second shows 1, and the third reaches 0
     * and opens the app.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            countDown--;
            if (countDown <= 0) {
                ThreadUtils.cancelUiExecute(runnable);
                CommonHelper.activeOpenApp(pkgName);
                dismiss();
            } else {
                openAppView.updateCountDown(countDown);
                ThreadUtils.uiExecute(runnable, 1000);
            }
        }
    };

    /**
     * Builds the popup but does not show it. In portrait the width fills the parent, in landscape
     * it is set to the screen height, and the height wraps the content. The raw countDown argument
     * goes to OpenAppView, which falls back to 5 on non-positive values, matching this class's
     * default.
     */
    public CountDownOpenAppDialog(Context context, String iconUrl, String appName, String pkgName, int countDown) {
        this.context = context;
        this.pkgName = pkgName;
        if (countDown > 0) {
            this.countDown = countDown;
        }
        popupWindow = new PopupWindow(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.TRANSPARENT);
        // A transparent background drawable leaves only the content view's own background visible.
        popupWindow.setBackgroundDrawable(gradientDrawable);
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(context));
        }
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        openAppView = new OpenAppView(context, iconUrl, appName, countDown);
        popupWindow.setContentView(openAppView);
        // Pauses the timer when the view reports hidden. It resumes from the current count when
        // the view reports shown again, as long as the count has not run out.
        openAppView.setShowCallback(new ShowStatusCallback() {
            @Override
            public void hide() {
                ThreadUtils.cancelUiExecute(runnable);
            }

            @Override
            public void show() {
                if (CountDownOpenAppDialog.this.countDown > 0) {
                    ThreadUtils.uiExecute(runnable, 1000);
                }
            }
        });
        // Cancel removes the pending tick before dismissing, so the app is not opened afterwards.
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.cancelUiExecute(runnable);
                dismiss();
            }
        });
    }

    /**
     * Dismisses only when the context is an Activity that is not finishing; otherwise the popup is
     * left as it is. This method does not cancel the runnable itself.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Does nothing if the popup is already showing or the context is not a live Activity. The
     * first tick is still posted when the window or decor view is missing and no popup was placed.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
                Window window = ((Activity) context).getWindow();
                if (window != null && window.getDecorView() != null) {
                    popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                ThreadUtils.uiExecute(runnable, 1000);
            }
        }
    }

    /**
     * Visibility notifications from OpenAppView to its owner. show means the view is both shown
     * and in a VISIBLE window; hide covers every other state.
     */
    public interface ShowStatusCallback {
        void show();

        void hide();
    }

    /**
     * The content view: a horizontal card with 16 dp margins holding the icon, a column of two
     * text lines and a cancel button. It also tracks whether it is currently on screen.
     */
    public static class OpenAppView extends FrameLayout {

        private LinearLayout llContainer;
        private TextView tvHintEntra;
        private TextView tvCancel;
        private String iconUrl;
        private String appHint;
        private String countDownTime;
        /**
         * isShow holds View.isShown() as last seen in a pre-draw pass, and hasFocus holds whether
         * the window is VISIBLE. Both are set true once the four-argument constructor has built
         * the children.
         */
        private boolean isShow = false;
        private boolean hasFocus = false;

        @Nullable
        private ShowStatusCallback showStatusCallback;

        public OpenAppView(Context context) {
            this(context, null);
        }

        public OpenAppView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Only this constructor builds the children. The three standard constructors leave the
         * view empty, so tvCancel and tvHintEntra stay null and setCancelListener and
         * updateCountDown do nothing.
         */
        public OpenAppView(Context context, String icon, String appName, int countDown) {
            this(context, null, 0);
            if (TextUtils.isEmpty(appName)) {
                this.appHint = ByteStringDecoder.decode(new byte[]{}, 254);
            } else {
                // A non-empty appName is inserted into a format string; an empty or null name uses
                // a fixed text instead.
                this.appHint = String.format(ByteStringDecoder.decode(new byte[]{}, 40), appName);
            }
            if (countDown > 0) {
                this.countDownTime = String.valueOf(countDown);
            } else {
                this.countDownTime = String.valueOf(5);
            }

            this.iconUrl = icon;
            this.initView(context);
            this.isShow = true;
            this.hasFocus = true;
        }

        private void initView(Context context) {
            setBackgroundColor(Color.TRANSPARENT);
            llContainer = new LinearLayout(context);
            llContainer.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            llContainer.setBackground(
                    DynamicUtil.getDynamicDrawable(
                            context,
                            16f,
                            ByteStringDecoder.decode(new byte[]{}, 236)));
            FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(context, 16F);
            llParams.leftMargin = margin;
            llParams.rightMargin = margin;
            llParams.bottomMargin = margin;
            llContainer.setLayoutParams(llParams);
            int llContainerPadding = DensityUtils.dip2px(context, 15F);
            llContainer.setPadding(llContainerPadding, llContainerPadding, llContainerPadding, llContainerPadding);
            this.addView(llContainer);
            ImageView openAppIcon = new RoundImageView(context, DensityUtils.dip2px(context, 12f));
            int openAppIconSize = DensityUtils.dip2px(context, 46f);
            LinearLayout.LayoutParams openAppIconParams = new LinearLayout.LayoutParams(openAppIconSize, openAppIconSize);
            openAppIcon.setLayoutParams(openAppIconParams);

            // Uses the bitmap MaterialHelper holds for iconUrl when there is one, else a bundled
            // asset drawable.
            Bitmap bitmap = MaterialHelper.from().getBitmap(this.iconUrl);
            if (bitmap != null) {
                openAppIcon.setImageBitmap(bitmap);
            } else {
                openAppIcon.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 234)));
            }
            llContainer.addView(openAppIcon);

            LinearLayout llHint = new LinearLayout(context);
            LinearLayout.LayoutParams llHintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int llHintMargin = DensityUtils.dip2px(context, 11F);
            // Weight 1 lets the text column take the space left between the icon and the cancel
            // button.
            llHintParams.weight = 1;
            llHintParams.leftMargin = llHintMargin;
            llHintParams.rightMargin = llHintMargin;
            llHint.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(llHint, llHintParams);

            TextView tvHint = new TextView(context);
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHint.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 95)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setText(appHint);
            tvHint.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4f));
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);
            llHint.addView(tvHint);

            tvHintEntra = new TextView(context);
            tvHintEntra.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHintEntra.setIncludeFontPadding(false);
            String hintEntra = StringDecoder.decode(new byte[]{}, 135);
            hintEntra = String.format(hintEntra, countDownTime);
            int hintEntraLength = hintEntra.length();
            // The first span colours the count plus one following character and the second colours
            // the remainder. For countDownTime "5" they cover characters 0–1 and 2 onward; for
            // "10" they cover 0–2 and 3 onward.
            SpannableStringBuilder countDownStr = new SpannableStringBuilder(hintEntra);
            countDownStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 220))),
                    0,
                    countDownTime.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countDownStr.setSpan(
                    new ForegroundColorSpan(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 117))),
                    countDownTime.length() + 1,
                    hintEntraLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHintEntra.setText(countDownStr);
            llHint.addView(tvHintEntra);

            tvCancel = new TextView(context);
            int tvCancelPaddingV = DensityUtils.dip2px(context, 6.5F);
            int tvCancelPaddingH = DensityUtils.dip2px(context, 14F);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvCancel.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 49)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder.decode(new byte[]{}, 36));
            tvCancel.setPadding(tvCancelPaddingH, tvCancelPaddingV, tvCancelPaddingH, tvCancelPaddingV);
            tvCancel.setBackground(
                    DynamicUtil.getDynamicDrawable(
                            context,
                            13F,
                            ByteStringDecoder.decode(new byte[]{}, 218)));
            llContainer.addView(tvCancel);
        }

        /**
         * Runs before every frame while attached. When isShown() no longer matches
         * isCurrentShow(), it stores isShown() in isShow and notifies the callback. Returning true
         * lets the frame draw normally.
         */
        private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                boolean currentShow = isCurrentShow();
                boolean isShown = isShown();
                if (currentShow != isShown) {
                    isShow = isShown();
                    updateStatus();
                }
                return true;
            }
        };

        /**
         * Reports show only when both flags are true and hide otherwise. Does nothing when no
         * callback is set.
         */
        private void updateStatus() {
            if (showStatusCallback != null) {
                if (isCurrentShow()) {
                    showStatusCallback.show();
                } else {
                    showStatusCallback.hide();
                }
            }
        }

        public boolean isCurrentShow() {
            return isShow && hasFocus;
        }

        /**
         * The pre-draw listener is registered only while attached and removed on detach, so a
         * detached view receives no pre-draw callbacks.
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }

        /**
         * Window visibility drives hasFocus, and the callback fires only on a real change. For
         * example, going from VISIBLE to GONE triggers hide once.
         */
        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            boolean focus = (visibility == View.VISIBLE);
            if (focus != this.hasFocus) {
                this.hasFocus = focus;
                updateStatus();
            }
        }

        public void setCancelListener(OnClickListener l) {
            if (tvCancel != null && l != null) {
                tvCancel.setOnClickListener(l);
            }
        }

        public void setShowCallback(ShowStatusCallback callback) {
            showStatusCallback = callback;
        }

        /**
         * Rebuilds the countdown text for the new count with the same two-span layout as initView.
         * Example: count 3 gives characters 0–1 the first colour and the rest the second.
         */
        public void updateCountDown(int count) {
            if (tvHintEntra != null) {
                String second = "" + count;
                String hintEntra = StringDecoder.decode(new byte[]{}, 151);
                hintEntra = String.format(hintEntra, second);
                int hintEntraLength = hintEntra.length();
                SpannableStringBuilder countDownStr = new SpannableStringBuilder(hintEntra);
                countDownStr.setSpan(
                        new ForegroundColorSpan(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 235))),
                        0,
                        second.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                countDownStr.setSpan(
                        new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 31))),
                        second.length() + 1,
                        hintEntraLength,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHintEntra.setText(countDownStr);
            }
        }

        private static final String HINT_ENTRA = null;

        private static final String HINT = null;

        private static final String HINT_MORE = null;
    }
}
