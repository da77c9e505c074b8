package com.qq.e.ads.nativ;

import android.view.View;

/**
 * Stand-in for the GDT ad SDK's self-render native ad data, as the app reads it: title, description, pattern type
 * and picture size; the view the ad is bound to reports its exposure and clicks to the event listener.
 */
public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();

    void bindAdToView(View view, NativeADEventListener listener);

    interface NativeADEventListener {
        void onADExposed();

        void onADClicked();
    }
}
