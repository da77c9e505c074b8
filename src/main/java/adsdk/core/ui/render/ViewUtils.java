/*
 * Makes the view take its pressed and other drawable states from its parent instead of its own.
 */
package adsdk.core.ui.render;

import android.view.View;

/**
 * Description: <登记放进容器的广告内容：按下状态随容器><br>
 */
public class ViewUtils {

    public static void register(View view) {
        view.setDuplicateParentStateEnabled(true);
    }
}
