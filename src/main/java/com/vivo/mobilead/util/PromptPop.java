/*
 * Shows a brief prompt at the bottom of the screen for an app package, and opens that app when the
 * prompt is tapped. The constructor builds a vertical LinearLayout with two centred TextViews and
 * wraps it in a non-focusable PopupWindow. show stores the package and fills in the text. It then
 * displays the popup and schedules a dismiss through the handler after DEFAULT_SHOW_TIME
 * milliseconds. A tap launches the stored package and then calls cancel, so the timed dismiss and
 * user actions share one handler and one popup.
 */
package com.vivo.mobilead.util;

import encrypted.strings.runtime.codec.decoder.StringDecoder;
import encrypted.strings.runtime.codec.decoder.ByteStringDecoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PromptPop {

    private static final String PROMPT_TEXT = null;
    private static final String PROMPT_TEXT_2 = null;
    private static final String PROMPT_OPEN = null;

    private static final int POP_MARGIN = 16;
    private static final int POP_TOP = 4;
    private static final int POP_MARGIN_BOTTOM = 45;
    private static final int POP_PADDING = 10;
    private static final int POP_PROMPT_TEXT_SIZE = 14;
    private static final String POP_PROMPT_TEXT_COLOR = null;
    private static final int POP_OPEN_TEXT_SIZE = 14;
    private static final String POP_OPEN_TEXT_COLOR = null;
    private static final String POP_BG_COLOR = null;
    /**
     * Delay in milliseconds before show's automatic dismiss.
     */
    private static final int DEFAULT_SHOW_TIME = 3000;

    private Activity mContext;
    private LinearLayout mLlPop;
    private TextView mTvPopPrompt;
    private TextView mTvPopOpen;

    private String mAppPkg;
    private PopupWindow popupWindow;
    /**
     * Handler(Callback) binds to the looper of the thread that constructs the PromptPop. Any
     * message it receives dismisses the popup, and show only sends message 0.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    public PromptPop(Activity context) {
        mContext = context;

        mLlPop = new LinearLayout(mContext);
        mLlPop.setBackgroundColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 155)));
        mLlPop.setOrientation(LinearLayout.VERTICAL);
        mLlPop.setGravity(Gravity.CENTER);
        // The same pixel padding is used on all four sides.
        int padding = DensityUtils.dip2px(mContext, POP_PADDING);
        mLlPop.setPadding(padding, padding, padding, padding);

        mTvPopPrompt = new TextView(context);
        mTvPopPrompt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mTvPopPrompt.setGravity(Gravity.CENTER);
        mTvPopPrompt.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 186)));
        mTvPopPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_PROMPT_TEXT_SIZE);

        mTvPopOpen = new TextView(mContext);
        LinearLayout.LayoutParams popOpenParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvPopOpen.setTop(DensityUtils.dip2px(mContext, POP_TOP));
        mTvPopOpen.setTextColor(Color.parseColor(ByteStringDecoder.decode(new byte[]{}, 7)));
        mTvPopOpen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_OPEN_TEXT_SIZE);
        mTvPopOpen.setGravity(Gravity.CENTER);
        mTvPopOpen.setLayoutParams(popOpenParam);

        // mAppPkg is read when the tap happens, so the tap launches whichever package the latest
        // show call stored.
        mLlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mAppPkg);
            }
        });
        mLlPop.addView(mTvPopPrompt);
        mLlPop.addView(mTvPopOpen);

        // The popup width is the screen width minus POP_MARGIN on each side. For example, if
        // dip2px gives 48px for 16dp on a 1080px-wide screen, the width is 1080 - 96 = 984px.
        int width = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(mContext, POP_MARGIN) * 2;
        popupWindow = new PopupWindow(mLlPop, width, WindowManager.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The popup takes no focus from the activity, and touches outside it do not close it. It
        // closes through the timed dismiss, a tap, or cancel.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    private void startActivity(String packageName) {
        // getLaunchIntentForPackage returns null when the package has no launchable activity or is
        // not installed. In that case nothing starts, but the popup is still cancelled.
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            mContext.startActivity(intent);
        }
        cancel();
    }

    public void cancel() {
        popupWindow.dismiss();
        if (handler != null) {
            // Dropping every pending message here stops an earlier scheduled dismiss from firing
            // later against a popup that has been shown again.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void show(String pkg, String text) {
        mAppPkg = pkg;
        // Clearing pending messages before rescheduling restarts the timer on repeated calls.
        // Showing at 0 ms and again at 2000 ms dismisses at 5000 ms instead of 3000 ms.
        handler.removeCallbacksAndMessages(null);
        // The caller's text goes between a fixed prefix and suffix, and the second line gets fixed
        // text.
        mTvPopPrompt.setText(StringDecoder.decode(new byte[]{}, 38) + text + ByteStringDecoder.decode(new byte[]{}, 162));
        mTvPopOpen.setText(StringDecoder.decode(new byte[]{}, 107));
        // The popup is anchored at bottom centre and raised POP_MARGIN_BOTTOM dp above the bottom
        // edge.
        popupWindow.showAtLocation(mLlPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(mContext, POP_MARGIN_BOTTOM));
        handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
    }
}
