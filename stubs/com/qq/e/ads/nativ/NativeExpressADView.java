package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.adnetwork.AdPlaceholder;

/**
 * Stand-in for the GDT ad SDK's native express ad view: render() puts the placeholder in it; its exposure, click
 * and close reach the loader's listener.
 */
public class NativeExpressADView extends FrameLayout {
    static final int COLOR = 0xFF2E7D32;

    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize adSize, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        setLayoutParams(AdPlaceholder.size(context, adSize.getWidth(), adSize.getHeight()));
    }

    public void render() {
        removeAllViews();
        addView(new AdPlaceholder(getContext(), COLOR, "GDT ad " + posId, "Close", 0, new AdPlaceholder.Events() {
            @Override
            public void onShow() {
                listener.onADExposure(NativeExpressADView.this);
            }

            @Override
            public void onClick() {
                listener.onADClicked(NativeExpressADView.this);
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onControl(boolean ended) {
                listener.onADClosed(NativeExpressADView.this);
            }
        }));
        // In this stub onRenderSuccess comes before render returns, and onRenderFail is never
        // called; the GDT SDK renders asynchronously and reports success or failure later.
        listener.onRenderSuccess(this);
    }

    public void destroy() {
        removeAllViews();
    }
}
