package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the TT (Pangle) ad SDK's express (template) ad, used for banners and native express ads. render()
 * builds the placeholder view; its show, click and close reach the listeners.
 */
public class TTNativeExpressAd {
    static final int COLOR = 0xFF1565C0;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private final Context context;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View view;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.context = context;
        this.adSlot = adSlot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The close control reports to this callback; without one, to AdInteractionListener.onAdDismiss. */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        // The activity is unused and no dislike dialog opens: the close control reports straight
        // to onSelected, where the SDK first shows a dialog of reasons.
        this.dislikeCallback = callback;
    }

    /** One placeholder: there is no next ad to slide to. */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void render() {
        view = new AdPlaceholder(context, COLOR, "TT ad " + adSlot.getCodeId(), "Close", 0, new AdPlaceholder.Events() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onAdShow(view, 0);
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAdClicked(view, 0);
                }
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onControl(boolean ended) {
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(0, "Close", false);
                } else if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        view.setLayoutParams(AdPlaceholder.size(context, adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight()));
        // onRenderSuccess fires synchronously inside render(), never fails, and passes the
        // requested dp size, so a 0 width or height comes back as 0; the SDK renders
        // asynchronously, gives the rendered size and can report onRenderFail.
        if (listener != null) {
            listener.onRenderSuccess(view, adSlot.getExpressViewWidth(), adSlot.getExpressViewHeight());
        }
    }

    /** The rendered view, null before render() and after destroy(). */
    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
