package standin.adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in helper shared by the stand-ins of the three outside ad networks (com.bytedance.sdk.openadsdk, com.qq.e,
 * com.kwad.sdk.api); no network SDK has it. The plain placeholder a rendered ad shows: a solid block with the ad's
 * label (a click on it is the ad's click) and a control (close or skip) in its corner. Listeners are answered on
 * the main thread, as the networks' SDKs do.
 */
public final class AdPlaceholder extends FrameLayout implements Runnable {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a placeholder video plays and a placeholder splash counts down. */
    public static final long PLAY_MS = 5000;

    /** What happens to a placeholder: first shown, clicked, its time ran out, its control pressed. */
    public interface Events {
        void onShow();

        void onClick();

        void onEnd();

        void onControl(boolean ended);
    }

    private final long endMs;
    private final Events events;
    private Dialog dialog;
    private boolean shown;
    private boolean ended;

    /** endMs: from the first time it is attached to a window, the time until it ends (0: it never ends). */
    public AdPlaceholder(Context context, int color, String label, String control, long endMs, Events events) {
        super(context);
        this.endMs = endMs;
        this.events = events;
        TextView body = new TextView(context);
        body.setText(label);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(color);
        body.setGravity(Gravity.CENTER);
        int padding = dp(context, 24);
        body.setPadding(padding, padding, padding, padding);
        body.setOnClickListener(v -> events.onClick());
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView button = new TextView(context);
        button.setText(control);
        button.setTextColor(Color.BLACK);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(v -> {
            MAIN.removeCallbacks(this);
            if (dialog != null) {
                dialog.dismiss();
            }
            events.onControl(ended);
        });
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Shows a placeholder video full screen, in a dialog that only its close control closes. */
    public static void showFullScreen(Activity activity, int color, String label, Events events) {
        AdPlaceholder view = new AdPlaceholder(activity, color, label, "Close", PLAY_MS, events);
        view.dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        view.dialog.setCancelable(false);
        view.dialog.setContentView(view);
        view.dialog.show();
    }

    /** Layout size for a requested size in dp: a width of 0 or less fills, a height of 0 or less wraps. */
    public static ViewGroup.LayoutParams size(Context context, float widthDp, float heightDp) {
        return new ViewGroup.LayoutParams(widthDp > 0 ? dp(context, widthDp) : LayoutParams.MATCH_PARENT,
                heightDp > 0 ? dp(context, heightDp) : LayoutParams.WRAP_CONTENT);
    }

    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!shown) {
            shown = true;
            events.onShow();
            if (endMs > 0) {
                MAIN.postDelayed(this, endMs);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        MAIN.removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void run() {
        ended = true;
        events.onEnd();
    }

    /**
     * Watches the view a self-render ad was registered on: its first attach to a window is the ad's show, a click on
     * it the ad's click.
     */
    public static void watch(View view, Events events) {
        view.setOnClickListener(v -> events.onClick());
        if (view.isAttachedToWindow()) {
            events.onShow();
            return;
        }
        view.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                events.onShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
