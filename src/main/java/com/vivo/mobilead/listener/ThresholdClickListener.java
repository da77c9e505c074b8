/*
 * Passes a click on to onThreadholdClick only when at least 500 ms have gone by since the last
 * click it passed.
 */
package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Description: <防连点的点击：距上次生效的点击不足阈值时忽略><br>
 */
public abstract class ThresholdClickListener implements View.OnClickListener {
    private static final long THRESHOLD = 500;
    /**
     * Starts at -500 so the very first click always passes. With clicks at 1000, 1300 and 1600 ms,
     * the second is dropped and the third passes, because dropped clicks do not move the window.
     */
    private long mLastClickTime = -THRESHOLD;

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastClickTime < THRESHOLD) {
            return;
        }
        mLastClickTime = now;
        onThreadholdClick(view);
    }

    public abstract void onThreadholdClick(View view);
}
