/*
 * Converts dp to pixels, rounding to the nearest pixel: with density 2.75, 10dp gives 27.5 + 0.5 =
 * 28.
 */
package sdk.core.base.event.ui;

import android.content.Context;

/**
 * Description: <dp 与像素换算><br>
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
