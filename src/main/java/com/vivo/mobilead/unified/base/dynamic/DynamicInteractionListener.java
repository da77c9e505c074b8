/*
 * Reports click, slide and shake gestures on a dynamic template's interactive buttons.
 */
package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * Description: <动态模板中互动按钮的回调：点击、滑动、摇一摇><br>
 */
public interface DynamicInteractionListener {

    void onClick(ViewBase view, boolean autoDownload, String clickArea, int rawX, int rawY, int x, int y);

    /**
     * When DynamicSlideManager calls it, direction is 1 for upward buttons and -1 otherwise; rawX
     * and rawY are screen coordinates, while x and y are relative to the view.
     */
    void onSlide(ViewBase view, boolean autoDownload, String clickArea, int direction, double distance,
                 int rawX, int rawY, int x, int y);

    void onShake(ViewBase view, ShakeData shakeData, boolean showedOnce);
}
